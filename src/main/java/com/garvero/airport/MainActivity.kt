/*
 * Hosts the app's single-activity shell. A navigation drawer swaps fragments into the main content
 * area, and fragments can ask it to restyle the toolbar title. Banner and interstitial ads are
 * shown unless a stored flag turns them off. Startup runs in a fixed order: onCreate sets up
 * billing, reads the show_ads preference and starts or removes ads, and only inside the
 * afterMeasured block does initScreen fill shared Constants and load the home fragment. Back-stack
 * changes switch between the drawer icon and an up arrow and make list fragments reload. A billing
 * purchase of the first SKU in Constants.skuList stores show_ads as false, which turns ads off
 * here and on later launches.
 */
package com.garvero.airport

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.garvero.airport.airport.AirportHome
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.Attractions
import com.garvero.airport.common.Constants
import com.garvero.airport.common.KiwiCityDestination
import com.garvero.airport.common.afterMeasured
import com.garvero.airport.common.composeEmail
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.isTablet
import com.garvero.airport.common.logd
import com.garvero.airport.databinding.ActivityMainBinding
import com.garvero.airport.databinding.NavHeaderMainBinding
import com.garvero.airport.explore.AttractionsList
import com.garvero.airport.getoffers.GetOffersHome
import com.garvero.airport.mytrips.MyTripsFragment
import com.garvero.airport.traveltools.CurrencyFragment
import com.garvero.airport.traveltools.EmergencyContacts
import com.garvero.airport.traveltools.WorldClock
import com.garvero.airport.traveltools.packinglist.PackingListHome
import java.util.Date
import org.jetbrains.anko.alert

/**
 * Implements the drawer, back-stack, billing-state and purchase-update listener interfaces itself,
 * so it is passed as this to each. The billing-state overrides below stay empty because the
 * connection uses its own anonymous listener.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener, BillingClientStateListener, PurchasesUpdatedListener {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navHeaderBinding: NavHeaderMainBinding
    lateinit var toggle: ActionBarDrawerToggle
    private lateinit var billingClient: BillingClient
    lateinit var attractions: Attractions
    private lateinit var prefs: SharedPreferences
    /**
     * Assigned only by loadAllSKUs, once the store returns details for the first entry of
     * Constants.skuList. Until then any read throws UninitializedPropertyAccessException.
     */
    lateinit var skuAdDetail: SkuDetails
    /**
     * Master switch for ad work. It starts true and is overwritten in onCreate from the show_ads
     * preference.
     */
    var ads = true
    /**
     * Becomes true once onCreate has called InitializeAds. Nothing in this class resets it.
     */
    var consentSet = false
    var cityDestinations = ArrayList<KiwiCityDestination>()
    private var TAG = "MainActivity"
    var isAttractionsLoaded = false
    var destinationsLoaded = false
    /**
     * Holds at most one loaded interstitial, and null means none is ready. It is cleared when the
     * ad shows, so each loaded ad is shown at most once.
     */
    var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity so its own onBackStackChanged, which reloads list fragments,
        // runs on every back-stack change.
        supportFragmentManager.addOnBackStackChangedListener(this)
        // This private preferences file holds show_ads and videoAd_lastShown.
        prefs = getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)
        // Billing is started before the ad flag is read. Its results arrive later through
        // callbacks, and a completed purchase found there writes show_ads.
        setupBillingClient()
        // Both branches yield true when the key is absent, so only an explicit false, written by
        // removeAdPermanently, turns ads off.
        ads = if (prefs.contains("show_ads"))
            prefs.getBoolean("show_ads", true)
        else
            true
        binding = ActivityMainBinding.inflate(layoutInflater)
        // The drawer header has its own binding built from header view 0, and initScreen writes
        // the header texts through it.
        navHeaderBinding = NavHeaderMainBinding.bind(binding.navView.getHeaderView(0))
        setContentView(binding.root)
        setSupportActionBar(binding.appToolbar)
        // Ties the drawer to the toolbar's navigation button. syncState draws the icon that
        // matches the drawer's current open or closed state.
        toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.appToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
        // A null tint keeps menu icons in their own colors instead of the NavigationView tint.
        binding.navView.itemIconTintList = null
        // While the back stack has entries, the drawer is locked shut and the toolbar button
        // becomes an up arrow that calls onBackPressed. When the stack empties, the hamburger icon
        // and drawer swipe return, and syncState redraws the icon.
        supportFragmentManager.addOnBackStackChangedListener(object:FragmentManager.OnBackStackChangedListener{
            override fun onBackStackChanged() {
            if (supportFragmentManager.backStackEntryCount > 0) {
                toggle.isDrawerIndicatorEnabled = false
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                toggle.toolbarNavigationClickListener = object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }}
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                toggle.isDrawerIndicatorEnabled = true
                toggle.toolbarNavigationClickListener = null
                toggle.syncState()
            } }}
        )

        logd("Main activity : Should show Ads: " + ads.toString())
        // With ads on, the SDK is started and the banner loaded. Otherwise the banner view is
        // taken out of the layout and the remove-ads menu entry is hidden, with any failure only
        // logged.
        if (ads) {
            InitializeAds()
            consentSet = true
        } else {
            //Remove ads
            try{
                binding.theParent.removeView(binding.adView)
                binding.adView.invalidate()
                binding.navView.menu.findItem(R.id.nav_remove_ads).isVisible=false
            }catch (e:Exception){
                logd("Ads error remove")
            }
        }
//This is where it all starts
        binding.mainContent.afterMeasured{
            // Constants.scale and initScreen run inside the afterMeasured block on main_content,
            // so the first fragment is loaded from there and not directly in onCreate.
            Constants.scale = resources.displayMetrics.density
            initScreen()
        }
    }

        /**
         * Stores the current time, in milliseconds since the epoch, under videoAd_lastShown. apply
         * writes to disk asynchronously.
         */
        private fun saveVideoAdTime() {
            val editor = prefs.edit()
            editor.putLong("videoAd_lastShown", Date().time)
            editor.apply()
        }

        /**
         * Checks ads again, so a call from anywhere does nothing once ads are off. The test device
         * list is set before initialize, so requests from those devices are served as test ads.
         * The banner is then loaded and the remove-ads entry made visible.
         */
        fun InitializeAds() {
            logd("Initializing Ads....")
            // Initialize the Mobile Ads SDK.
            if (ads) {
                val testDeviceIds:List<String> = listOf(
                    "E95D0AEC650ADD2A9C641C48D88EAE7C",
                    "0D636CE8087846703633144BE0EFCCF1",
                    "90432B5FA927358B8C23EC41DAAD22BB",
                    "67B59D33DEC06F106E7F632BFE08A6B1",
                    "80578A584C45D213EC43204E791DBB49",
                    "B3EEABB8EE11C2BE770B684D95219ECB"
                );
                val configuration = RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build()
                MobileAds.setRequestConfiguration(configuration)
                MobileAds.initialize(this) {}

                val adRequest = AdRequest.Builder().build()
                binding.adView.loadAd(adRequest)
                binding.navView.menu.findItem(R.id.nav_remove_ads).isVisible=true
            }
        }

    /**
     * Starts an asynchronous load only while no ad is held. The load callback stores the ad, or
     * clears the field on failure. A full-screen callback clears the field once the ad has shown,
     * so the next call here fetches a fresh ad.
     */
    fun loadInterstitialAd(){
        if (ads && mInterstitialAd==null) {
            var adRequest = AdRequest.Builder().build()

            InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logd("Interstitial Load Error : "+ adError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    logd("interstitial Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    mInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                logd("interstitial Ad was dismissed.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                logd("interstitial Ad failed to show.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                logd(" interstitial Ad showed fullscreen content.")
                                mInterstitialAd = null
                            }
                        }
                }
            })
        }
    }
    /**
     * Shows the held ad if one is ready, and otherwise only logs. It never starts a load, so
     * loadInterstitialAd must have been called earlier for anything to appear.
     */
    fun playInterstitialAd(){
        if (ads) {
            mInterstitialAd?.let { ad ->
                ad.show(this)
            } ?: run {
                logd("The interstitial ad wasn't ready yet.")

            }
        }

    }
        /**
         * Fills shared Constants that other code reads: the language code from resources, device
         * model, SDK level, app version name and screen size in dp. It then sets the drawer header
         * font and texts, picks the device type and loads the home fragment.
         */
        private fun initScreen() {
            Constants.langShort = getString(R.string.lang_short)
            Constants.model= Build.MODEL.toString()
            Constants.version=Build.VERSION.SDK_INT.toString()
            try{
                // If the package lookup fails, Constants.versionName keeps whatever value it had
                // before.
                Constants.versionName=packageManager.getPackageInfo(packageName, 0).versionName
            }catch(e:Exception){
            }
                // Full Screen setup
            val displayMetrics = resources.displayMetrics
            // Converts pixels to dp by dividing by density. For example, 2400 px at density 3.0
            // gives 800 dp.
            Constants.dpHeight = displayMetrics.heightPixels / displayMetrics.density
            Constants.dpWidth = displayMetrics.widthPixels / displayMetrics.density
            // Keeps the soft keyboard hidden when this window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Side drawer
            val typefaceHN = Typeface.createFromAsset(
                applicationContext.assets,
                "fonts/HelveticaNeueLight.ttf"
            )
            navHeaderBinding.txtDrawerAirportTitle.typeface = typefaceHN
            navHeaderBinding.txtDrawerAirportCity.typeface = typefaceHN
            navHeaderBinding.txtDrawerIata.typeface = typefaceHN
            navHeaderBinding.frameCustomAirport.visibility = View.VISIBLE
            navHeaderBinding.frameAllAirport.visibility = View.GONE
            navHeaderBinding.txtDrawerAirportTitle.visibility = View.VISIBLE
            navHeaderBinding.txtDrawerIata.text = "JFK"
            navHeaderBinding.txtDrawerAirportTitle.text = "John F. Kennedy International Airport"
            navHeaderBinding.txtDrawerAirportCity.text = "New York, New York, United States"
        // The device type is google-t when isTablet is true and google-p otherwise.
        if (isTablet(this)) Constants.deviceType = "google-t" else Constants.deviceType = "google-p"
            loadHomeFragment()
        }

    /**
     * Pops every back-stack entry before replacing the content, so Back from home never returns to
     * older screens. popBackStackImmediate runs synchronously, so the count drops on each pass and
     * the loop ends. Each pop also fires the back-stack listeners.
     */
    private fun loadHomeFragment() {
        while(supportFragmentManager.backStackEntryCount > 0){
            supportFragmentManager.popBackStackImmediate()
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_content, AirportHome.newInstance(), "FRAGMENT_AIRPORT_HOME_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_airport).isChecked=true
    }

    /**
     * Like the other drawer loaders, this uses replace without addToBackStack. The destination
     * swaps in place, and the back stack, along with the drawer lock, stays as it was.
     */
    private fun loadPackingListFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content, PackingListHome.newInstance(), "FRAGMENT_PACKINGLIST_HOME_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_packinglist).isChecked=true
    }
    private fun loadWorldClock() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content, WorldClock.newInstance(), "FRAGMENT_WORLDCLOCK_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_worldclock).isChecked=true
    }
    private fun loadCurrency() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content,
            CurrencyFragment.newInstance(), "FRAGMENT_CURRENCY_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_currency).isChecked = true
    }
    private fun loadGetOffers() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content,
            GetOffersHome.newInstance(), "FRAGMENT_GETOFFERS_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_getoffers).isChecked = true
    }
    private fun loadMyTrips() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content,
            MyTripsFragment.newInstance(), "FRAGMENT_MYTRIPS_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_mytrips).isChecked = true
    }

    private fun loadExplore() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content,
            AttractionsList.newInstance(), "FRAGMENT_ATTRACTIONS").commit()
        binding.navView.menu.findItem(R.id.nav_explore).isChecked = true
    }

    private fun loadEmergencyContacts() {
        supportFragmentManager.beginTransaction().replace(R.id.main_content, EmergencyContacts.newInstance(), "FRAGMENT_EMERGENCY_CONTACT_TAG").commit()
        binding.navView.menu.findItem(R.id.nav_emergency).isChecked=true
    }

    /**
     * An open drawer consumes the back press by closing. Only with the drawer shut does default
     * handling pop a fragment or finish the activity. Failures while hiding the keyboard are
     * ignored.
     */
    override fun onBackPressed() {
        try{
            hideKeyboard()
        }catch(e:Exception){
        }
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)){
            binding.drawerLayout.closeDrawer(GravityCompat.START)
    }else{
        super.onBackPressed()
    }
}

    /**
     * The toolbar up arrow arrives as android.R.id.home and is routed to the same back handling as
     * the hardware key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Nav  Drawer
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finds the fragment on top of the manager's list. If Glide's helper fragment is on top, it
     * uses the one below it instead. While the My Trips or packing list fragment is on top, it
     * reloads that fragment's list on every back-stack change. Casts are guarded by the tag check,
     * and any error is ignored.
     */
    override fun onBackStackChanged() {
        val numOfFragments = supportFragmentManager.fragments.size
        var currentFragment: Fragment = supportFragmentManager.fragments.last()
        try {
            // Glide's helper fragment sits on top; look at the one below it
            if ((currentFragment.tag == "com.bumptech.glide.manager")) {
                logd("Current Fragment : " + currentFragment.tag)
                if (numOfFragments > 1) {
                    // For example, with fragments [home, glide helper] the size is 2, so index 0
                    // selects home.
                    currentFragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 2]
                    try {
                        logd("Current Fragment : " + currentFragment.tag)
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }

        //Update the current fragment
        try {
            if (currentFragment.tag == "FRAGMENT_MYTRIPS_TAG") {
                (currentFragment as MyTripsFragment).reloadList()
            } else if (currentFragment.tag == "FRAGMENT_PACKINGLIST_HOME_TAG") {
                (currentFragment as PackingListHome).reloadList()
            }
        } catch (e: Exception) {
        }

    }
    /**
     * Closes the drawer at once and runs the chosen action 250 ms later on the main looper, so the
     * swap does not start during the closing animation. Returning true right away marks the tapped
     * item as selected. Each load function also checks its own menu item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        Handler(Looper.getMainLooper()).postDelayed({
            when(item.itemId){
                R.id.nav_currency -> loadCurrency()
                R.id.nav_packinglist -> loadPackingListFragment()
                R.id.nav_worldclock -> loadWorldClock()
                R.id.nav_getoffers -> loadGetOffers()
                R.id.nav_mytrips -> loadMyTrips()
                R.id.nav_emergency->loadEmergencyContacts()
                R.id.nav_airport -> loadHomeFragment()
                R.id.nav_explore -> loadExplore()
                R.id.nav_remove_ads->purchaseRemoveAds()
                R.id.nav_rate->rateApp()
                R.id.nav_share->shareApp()
                R.id.nav_writeus->{
                    // Builds the subject as "[Android] <app name> - <versionName>". With a null
                    // package info, the version part reads null.
                    val info: PackageInfo? = packageManager?.getPackageInfo(packageName, 0)
                    var version = info?.versionName
                    var subject = "[Android] " + getString(R.string.app_name) + " - " + version
                    composeEmail(this, arrayOf("support@airportguide.example"), subject)
                }
            }
        }, 250L)

        return true

    }


    /**
     * Sends a plain-text share through a chooser, with the app name as the subject and a store
     * link in the body. Any exception from building or starting the intent is swallowed.
     */
    fun shareApp() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            var shareMessage = "\n" + getString(R.string.app_name) + " : " + getString(R.string.airport_info) + "\n\n"
            shareMessage += "https://play.google.com/store/apps/details?id=com.example.airportguide\n\n"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (exp: Exception) {
        }
    }

    /**
     * Tries the market scheme first. If no app handles it, the exception lands in the catch and
     * the web store page opens instead.
     */
    fun rateApp() {
        try {
            val uri = Uri.parse("market://details?id=com.example.airportguide")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.airportguide")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Called by fragments to set the toolbar text and color. Empty text falls back to the default
     * airport name. centerText chooses full centering, or vertical centering only. DEFAULT and
     * ORANGE each map to one color, and any other style leaves the current background unchanged.
     */
    fun changeTitle(text: String, airportTitleStyle: AirportTitleStyle, centerText: Boolean=false) {
        var titleText = text

        if (text == "") {
            titleText="John F. Kennedy International Airport"
        }
        if(centerText){
            binding.toolbarTitle.setGravity(Gravity.CENTER)
        }
        else{
            binding.toolbarTitle.setGravity(Gravity.CENTER_VERTICAL)
        }

        binding.toolbarTitle.text = titleText
        if (airportTitleStyle == AirportTitleStyle.DEFAULT) {
            binding.appToolbar.background = ColorDrawable(ContextCompat.getColor(this, R.color.airport_home_gradient_start))
        } else if (airportTitleStyle == AirportTitleStyle.ORANGE) {
            binding.appToolbar.background = ColorDrawable(ContextCompat.getColor(this, R.color.colorAccentGradientStart))
            }

        }



    //Pro version  Billing
    private fun setupBillingClient() {
        // For any other STORE_TYPE the billing client is never built, so the later billing calls
        // depend on their try blocks.
        if (Constants.STORE_TYPE == "google") setupGoogleBillingClient()
    }

    private fun setupGoogleBillingClient() {
        // enablePendingPurchases must be called before build. setListener(this) routes new
        // purchases to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        billingClient.startConnection(object : BillingClientStateListener {
            // Only an OK setup result leads to fetching product details and restoring past
            // purchases. Any other result leaves skuAdDetail unset.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode
                    == BillingClient.BillingResponseCode.OK
                ) {
                    loadAllSKUs()
                    checkPurchases()
                }
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Opens the purchase screen for the ad-removal product. If its details have not arrived yet,
     * reading skuAdDetail throws, and the catch turns the tap into a no-op.
     */
    fun purchaseRemoveAds() {
        try {
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuAdDetail).build()
            billingClient.launchBillingFlow(this, flowParams)
        } catch (exp: Exception) {
        }
    }

    /**
     * Queries in-app product details for every ID in Constants.skuList, but keeps only the entry
     * whose ID equals the first list element. A non-OK, null or empty result leaves skuAdDetail as
     * it was.
     */
    private fun loadAllSKUs(){
        if (billingClient.isReady) {
            val params = SkuDetailsParams
                .newBuilder().setSkusList(Constants.skuList).setType(BillingClient.SkuType.INAPP)
                .build()
            billingClient.querySkuDetailsAsync(
                params
            ) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
                // Process the result.
                if (skuDetailsList != null &&
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK
                ) {
                    if (skuDetailsList.isNotEmpty()) {
                        for (skuDetails in skuDetailsList) {
                            if (skuDetails.sku == Constants.skuList[0]) skuAdDetail =
                                skuDetails
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the entitlement when billing connects. Each owned in-app purchase returned by the
     * store goes through handlePurchase, and the result code is ignored.
     */
    fun checkPurchases() {
        try {
            billingClient.queryPurchasesAsync(
                BillingClient.SkuType.INAPP) { _, purchaseList ->
                for (purchase in purchaseList) {
                    handlePurchase(purchase)
                }
            }
        } catch (e: Exception) {
            logd(e.toString())
        }
    }

    /**
     * Only the PURCHASED state counts, so pending purchases leave ads on. Only the first SKU of a
     * purchase is compared against the first entry of Constants.skuList. Nothing is acknowledged
     * here.
     */
    private fun handlePurchase(purchase: Purchase) {
        //proceed with purchase
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (purchase.skus[0] == Constants.skuList[0]) {
                removeAdPermanently()
            }
        }
    }

    /**
     * Stays empty because the connection result is handled by the anonymous listener in
     * setupGoogleBillingClient.
     */
    override fun onBillingSetupFinished(p0: BillingResult) {
    }
    override fun onBillingServiceDisconnected() {
    }

     /**
      * Handles purchases completed in this session and skips any that are not in the PURCHASED
      * state. A match on the ad-removal SKU removes ads and shows a thank-you dialog. Every
      * purchased item is acknowledged, whatever its SKU; Play Billing refunds purchases left
      * unacknowledged.
      */
     override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                val skus = purchase.skus[0]
                if (skus == skuAdDetail.sku) {
                    removeAdPermanently()
                    alert(getString(R.string.shopthankyou), getString(R.string.app_name)){
                        positiveButton(android.R.string.ok) {}
                    }.show()
                }
                val purchaseToken = purchase.purchaseToken
                acknowledgePurchase(purchaseToken)
            }

        }
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // Sends the acknowledgement with an empty result callback, so a failed acknowledgement is
        // not reported.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
    }

    /**
     * Writes show_ads as false so that onCreate skips ads on later launches. It then removes the
     * banner and hides the menu entry. Exceptions are swallowed, so calling this when the banner
     * is already gone does nothing harmful.
     */
    private fun removeAdPermanently() {
        try {
            val editor = prefs.edit()
            editor.putBoolean("show_ads", false)
            editor.apply()
            binding.theParent.removeView(binding.adView)
            binding.adView.invalidate()
            binding.navView.menu.findItem(R.id.nav_remove_ads).isVisible=false

        } catch (_: Exception) {
        }
    }
    fun loadForm() {}

    /**
     * Removes the banner and the menu entry without writing show_ads, so the change lasts only for
     * this activity instance.
     */
    fun makePro(){
        binding.theParent.removeView(binding.adView)
        binding.adView.invalidate()
        binding.navView.menu.findItem(R.id.nav_remove_ads).isVisible=false
    }
}
