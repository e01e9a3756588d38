/*
 * Drives MainActivity's drawer and billing callbacks directly and checks the visible results.
 * These are where the ad view sits, whether the remove-ads menu item shows, the stored show_ads
 * preference and any alert. Action items are checked through the intent each one starts, captured
 * by Robolectric's shadow of the activity. Each test starts its own MainActivity through
 * TestSupport.
 */
package com.garvero.airport

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.garvero.airport.common.waitForLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** MainActivity's drawer: the remove-ads purchase and the rate, share and write-us actions, ads on start, Back. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    /**
     * The preference file the app's state is checked against; show_ads is read with a default of
     * true, so an unset key counts as ads on.
     */
    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)

    private fun removeAdsItem(main: MainActivity) =
        TestSupport.views(main.window.decorView).filterIsInstance<NavigationView>().first().menu.findItem(R.id.nav_remove_ads)

    /**
     * Ads count as shown only when the ad view is a direct child of the_parent; a removed or
     * detached ad view gives a null or different parent, and so false.
     */
    private fun adsShown(main: MainActivity) =
        main.findViewById<View>(R.id.adView)?.parent === main.findViewById<View>(R.id.the_parent)

    /**
     * Builds a purchase from raw JSON with an empty signature; the tests pass state 0 as a paid
     * purchase and 4 as an unpaid one.
     */
    private fun purchase(state: Int) = Purchase(
        """{"orderId":"o1","packageName":"com.garvero.airport","productId":"remove_ads","purchaseState":$state,"purchaseToken":"t1"}""", "")

    private fun answer(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private fun actionIntent(main: MainActivity, itemId: Int): Intent {
        // Clears earlier starts so that the intent returned is the one fired by this menu item.
        shadowOf(main).clearNextStartedActivities()
        TestSupport.openDrawerItem(main, itemId)
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun removeAdsWithNoBillingServiceAndUnpaidAnswersKeepsTheAds() {
        val main = TestSupport.startMain()
        TestSupport.openDrawerItem(main, R.id.nav_remove_ads)
        // A canceled answer arrives with a null purchase list, followed by an OK answer whose only
        // purchase has state 4.
        main.onPurchasesUpdated(answer(BillingResponseCode.USER_CANCELED), null)
        main.onPurchasesUpdated(answer(BillingResponseCode.OK), mutableListOf(purchase(4)))
        // Runs posted work so that any delayed UI change would be seen by the checks.
        ShadowLooper.idleMainLooper()
        assertTrue(adsShown(main))
        assertTrue(removeAdsItem(main).isVisible)
        assertTrue(prefs().getBoolean("show_ads", true))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aPaidRemoveAdsPurchaseRemovesTheAdsForGoodAndThanks() {
        val main = TestSupport.startMain()
        // The product details the activity holds are set by hand before the paid answer arrives.
        main.skuAdDetail = SkuDetails("""{"productId":"remove_ads","type":"inapp","title":"Remove ads","price":"1.99"}""")
        main.onPurchasesUpdated(answer(BillingResponseCode.OK), mutableListOf(purchase(0)))
        // Checked straight after the call, with no looper idle in between.
        assertFalse(adsShown(main))
        assertFalse(removeAdsItem(main).isVisible)
        assertFalse(prefs().getBoolean("show_ads", true))
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(main.getString(R.string.shopthankyou), shadowOf(alert).message)
    }

    @Test
    fun adsSwitchedOffEarlierAreLeftOutAtStart() {
        // commit writes synchronously, so the activity reads false when it starts.
        prefs().edit().putBoolean("show_ads", false).commit()
        val main = TestSupport.startMain()
        assertNull(main.findViewById<View>(R.id.adView))
        assertFalse(removeAdsItem(main).isVisible)
    }

    @Test
    fun rateOpensTheStorePage() {
        val rate = actionIntent(TestSupport.startMain(), R.id.nav_rate)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.example.airportguide", rate.dataString)
    }

    @Test
    fun shareOffersTheAppLinkThroughAChooser() {
        val main = TestSupport.startMain()
        val chooser = actionIntent(main, R.id.nav_share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("JFK Airport", share.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("JFK Airport : " + main.getString(R.string.airport_info)))
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.example.airportguide"))
    }

    @Test
    fun writeUsComposesAMailToSupportWithTheVersion() {
        val mail = actionIntent(TestSupport.startMain(), R.id.nav_writeus)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@airportguide.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("[Android] JFK Airport - 12.5", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun backClosesAnOpenDrawerBeforeLeaving() {
        val main = TestSupport.startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        ShadowLooper.idleMainLooper()
        main.onBackPressed()
        // 50 steps of 20 ms advance one second of clock, and computeScroll moves the drawer on
        // each step.
        repeat(50) { // the frames of the closing slide
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The first Back only closed the drawer; the second one finishes the activity.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun waitForLayoutRunsOnceForAViewShownLater() {
        val main = TestSupport.startMain()
        val view = View(main)
        var runs = 0
        // Registered before the view is attached, so the callback waits for the first layout after
        // addView.
        view.waitForLayout { runs++ }
        main.findViewById<ViewGroup>(android.R.id.content).addView(view)
        TestSupport.waitUntil("the layout") { runs > 0 }
        // A second layout pass must not call the callback again, so runs stays 1.
        view.requestLayout()
        ShadowLooper.idleMainLooper()
        assertEquals(1, runs)
    }
}
