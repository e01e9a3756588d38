/*
 * Shows the home screen for one airport inside the main activity: its name, codes, flag, weather,
 * local clock, facts and a grid of links to other screens, browsers and maps. Data comes from one
 * Airport object, filled in this order: cached preferences, then a background network fetch, then
 * the stored airport settings. Each of these loads runs updateUIWithAirportData and then
 * attachButtonFunctions. A main-thread handler drives a once-a-second clock in the airport's time
 * zone while the view lives, and an overlay shows loading or a network error with a retry link.
 * Picking another airport goes through an autocomplete activity whose result starts a new fetch.
 */
package com.garvero.airport.airport

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.jakewharton.threetenabp.AndroidThreeTen
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.activities.MapsActivity
import com.garvero.airport.common.Airport
import com.garvero.airport.common.AirportInfo
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.Constants
import com.garvero.airport.common.SubLink
import com.garvero.airport.common.SubLinkType
import com.garvero.airport.common.TemperatureFormat
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.isConnected
import com.garvero.airport.common.logd
import com.garvero.airport.common.openDialer
import com.garvero.airport.databinding.FragmentAirportHomeBinding
import com.garvero.airport.explore.AttractionsList
import com.garvero.airport.getoffers.GetOffersHome
import com.garvero.airport.mytrips.MyTripsFragment
import com.garvero.airport.traveltools.packinglist.PackingListHome

import java.text.DecimalFormat

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Also receives taps from the sub-links grid through subMenuSelected, because
 * updateUIWithAirportData makes this fragment the adapter's listener.
 */
class AirportHome : Fragment(), AirportHomeSubLinksAdapter.AirportHomeSubLinksListener {

    private var _binding: FragmentAirportHomeBinding? = null
    /**
     * Non-null view access, valid only between onCreateView and onDestroyView; any use outside
     * that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: AirportHomeSubLinksAdapter? = null
    private var listener: AirportHomeListener? = null
    private lateinit var prefs: SharedPreferences
    /**
     * Gate for the clock loop; only updateUIWithAirportData sets it to true.
     */
    private var shouldUpdateClock = false


    /**
     * One Airport instance holds all loaded data. clearData, fetchAirport and the preference
     * loaders all fill this same object, and the Schedules screens are handed it as well.
     */
    private var airport = Airport()
    /**
     * Maps a weather status code to an entry holding an icon name. It is read once in onCreate and
     * used in showTemperature.
     */
    private var weatherIcons = JSONObject()
    /**
     * Bound to the main looper, so clock ticks run on the UI thread and a background failure can
     * post its error screen there.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * These are placeholders until updateUIWithAirportData runs. setRoundClock swallows any
     * formatting failure, so the clock text simply stays unchanged.
     */
    private var timeWithSecondsFormatter = DateTimeFormatter.ofPattern("")
    private var timeFormatter = DateTimeFormatter.ofPattern("")
    private var dateFormatter = DateTimeFormatter.ofPattern("")
    /**
     * Backing list of the sub-links grid, rebuilt on each updateUIWithAirportData call.
     */
    private val subLinks = ArrayList<SubLink>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Time-zone data must be initialised before updateUIWithAirportData builds the
        // ZoneId-based formatters.
        AndroidThreeTen.init(context)
        val inputStream = resources.openRawResource(R.raw.weather_icons)
        // The whole resource is read into one string; use closes the reader even if reading fails.
        weatherIcons = JSONObject(inputStream.bufferedReader().use { it.readText() })
        subLinks.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAirportHomeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before initAirport and askForUpgrade below, since both read the lateinit
        // prefs.
        prefs = requireContext().getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)

        //LOAD AD
        try {
            var showAds = true
            // An absent key means ads are shown; only a stored false turns them off.
            if (prefs.contains("show_ads")) {
                showAds = prefs.getBoolean("show_ads", true)
            }
            airport.showIAds = showAds
            logd("Airport.showIAds: " + airport.showIAds.toString())

            // The cast fails if the host is not MainActivity; the catch below only logs it, and
            // the screen still loads.
            if (airport.showIAds) {
                (activity as MainActivity).loadInterstitialAd()
            }
        } catch (e: Exception) {
            logd("LoadInterstital Ad Exception ")
        }

        // The retry listener is attached before the first load, so the error overlay that
        // initAirport may show already has a working retry link.
        setupRetry()
        initAirport()
        askForUpgrade()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host becomes the listener only if it implements AirportHomeListener; otherwise
        // listener stays null.
        if (context is AirportHome.AirportHomeListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the flag means the next tick that fires sees false and removes itself instead
        // of posting another.
        shouldUpdateClock = false
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The clock stops with its view; updateUIWithAirportData starts it again for a new view.
        shouldUpdateClock = false
        handler.removeCallbacks(updateClockHandler)
        _binding = null
    }

    private fun initAirport () {
        changeMainActivityTitle(AirportTitleStyle.DEFAULT)

        // Order of sources: cached data first, then a network fetch of the stored or default
        // airport, then a stored airport without network. If none of these is available, the
        // network error with a retry link is shown.
        if (airport.loadDataFromPrefs(prefs)) {
            updateUIWithAirportData()
            attachButtonFunctions()
        } else {
            if (requireContext().isConnected()) {
                // With no usable cached data, the stored airport is fetched again; the first
                // launch loads this default airport.
                fetchAirportAsync(prefs.getString("airport_iata", "JFK")!!)
            } else {
                if (prefs.contains("airport_iata")) {
                    // Offline, the airport stored in preferences is shown as it is, and the
                    // loading overlay is hidden because no fetch runs.
                    airport.loadFromPrefs(prefs)
                    updateUIWithAirportData()
                    attachButtonFunctions()
                    hideLoading()
                } else {
                    showNetworkError()
                }
            }
        }
    }

    private fun fetchAirportAsync (iata: String) {
        // The overlay covers the screen until the fetch ends: it is hidden on success or replaced
        // by the network error on failure.
        showLoading()
        // A failed fetch shows the network error with its retry link, as when offline.
        doAsync({ handler.post { if (_binding != null) showNetworkError() } }) {
            // Runs on a background thread. An exception here goes to the handler above, and the
            // uiThread block below is then skipped.
            airport.fetchAirport(iata)
            uiThread {
                // Any exception while filling the views, such as a null binding after
                // onDestroyView, is logged. saveDataToPrefs is then skipped, so data is cached
                // only after it was shown.
                try {
                    hideLoading()
                    updateUIWithAirportData()
                    attachButtonFunctions()
                    airport.saveDataToPrefs(prefs)
                } catch (e: Exception) {
                    logd("Error:AirportHome.FetchAirportAsync : " + e.localizedMessage)
                }
            }
        }
    }

    private inner class SelectAirportClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            loadSelectAirport()
        }
    }
    /**
     * Opens AutocompleteActivity in airport mode; its result arrives in selectAirport. A launch
     * failure is ignored, leaving the screen unchanged.
     */
    internal fun loadSelectAirport () {
        val i = Intent(activity, AutocompleteActivity::class.java)
        i.putExtra("type", AutoCompleteType.AIRPORT)
        try {
            selectAirport.launch(i)
        } catch (e: Exception) {
        }
    }
    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * the Activity Result API requires.
     */
    private val selectAirport = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        try {
            if (it.resultCode == Activity.RESULT_OK) {
                // A missing iata extra gives an empty string, which is ignored below. A null data
                // intent throws at the !! and lands in the catch.
                val iata = if (it.data!!.hasExtra("iata")) it.data!!.extras!!.getString("iata", "") else ""
                if (iata != "") {
                    // The previous airport is hidden and its data cleared before the fetch, so it
                    // stays out of sight while the new one loads.
                    binding.airportHomeMainframe.visibility = View.INVISIBLE
                    binding.allAirportSearchRoot.visibility = View.GONE

                    airport.clearData()
                    fetchAirportAsync(iata)
                }
            } else {
                // Any result other than RESULT_OK brings the search view back.
                binding.allAirportSearchRoot.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            logd("ERRROR:AirportHome.Select " + e.localizedMessage)
        }
    }

    /**
     * Copies the airport's fields into the views, restarts the clock and rebuilds the links grid.
     * It can run repeatedly, because the list is cleared and the adapter replaced each time.
     */
    internal fun updateUIWithAirportData () {
        changeMainActivityTitle(AirportTitleStyle.DEFAULT, airport.title)
        binding.airportCityText.text = airport.city.cityTitle()
        binding.airportIata.text = airport.iata
        binding.airportIcao.text = airport.icao
        // For example, country code "US" gives flag_us in mipmap; getIdentifier returns 0 when no
        // such resource exists.
        val resourceName = "flag_" + airport.city.countryCode.lowercase()
        val resourceId = resources.getIdentifier(resourceName, "mipmap", context?.packageName)
        binding.airportCountryFlag.setImageResource(resourceId)

        // An empty weather iata marks missing weather. INVISIBLE keeps the block's space in the
        // layout.
        if (airport.weather.iata != "") {
            showTemperature()
            binding.tempParent.visibility = View.VISIBLE
        } else {
            binding.tempParent.visibility = View.INVISIBLE
        }

        //start clock
        shouldUpdateClock = true
        // Each formatter carries the airport's zone, so ZonedDateTime.now() in the device zone
        // prints as the airport's local time. For example, 15:07 there prints as 03:07 PM in an
        // English locale.
        timeWithSecondsFormatter = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.of(airport.city.timezoneID))
        timeFormatter = DateTimeFormatter.ofPattern("hh:mm a").withZone(ZoneId.of(airport.city.timezoneID))
        dateFormatter = DateTimeFormatter.ofPattern("EEE, MMM dd").withZone(ZoneId.of(airport.city.timezoneID))
        // setRoundClock fills the text at once; updateClock only schedules the next tick a second
        // later.
        setRoundClock()
        updateClock()

        //schedules
        if (airport.hasTimetable) {
            binding.airportArrDepLayout.visibility = View.VISIBLE
        } else {
            binding.airportArrDepLayout.visibility = View.GONE
        }

        //load links
        subLinks.clear()
        logd("Width ; " + Constants.dpWidth)

        // Links keep a fixed order. PHONE, FOODSHOPS, LOUNGES, WEBLINK and WIKILINK appear only
        // when their field is non-empty, so the grid holds 8 to 13 items.
        if (airport.phone != "") {
            subLinks.add(SubLink(SubLinkType.PHONE))
        }
        subLinks.add(SubLink(SubLinkType.NEXTFLIGHT))
        subLinks.add(SubLink(SubLinkType.BOOKFLIGHTS))
        subLinks.add(SubLink(SubLinkType.TOPDESTINATIONS))
        subLinks.add(SubLink(SubLinkType.EXPLORE))
        if (airport.foodshops_url != "") {
            subLinks.add(SubLink(SubLinkType.FOODSHOPS))
        }
        if (airport.lounges_url != "") {
            subLinks.add(SubLink(SubLinkType.LOUNGES))
        }
        subLinks.add(SubLink(SubLinkType.ADDFLIGHTTRIP))
        subLinks.add(SubLink(SubLinkType.NEWPACKINGLIST))
        subLinks.add(SubLink(SubLinkType.DIRECTIONS))
        if (airport.url != "") {
            subLinks.add(SubLink(SubLinkType.WEBLINK))
        }
        if (airport.wiki != "") {
            subLinks.add(SubLink(SubLinkType.WIKILINK))
        }
        subLinks.add(SubLink(SubLinkType.LOCATIONMAP))

        // About 75 dp per cell: a 360 dp wide screen gives 360 / 75 = 4 columns, with the
        // remainder dropped by integer division.
        val columnCount = Constants.dpWidth.toInt() / 75
        binding.sublinksGridView.layoutManager = GridLayoutManager(requireContext(), columnCount)
        adapter = AirportHomeSubLinksAdapter(subLinks)
        // Taps on grid items come back to subMenuSelected through this listener.
        adapter!!.listener = this
        binding.sublinksGridView.adapter = adapter
        adapter!!.notifyDataSetChanged()

        binding.arrDepIataText.text = airport.iata
        if (airport.wikiExtract != "") {
            // Prefixed with a black square character and two spaces.
            binding.wikiExtract.text = String.format("%s  %s", "\u25A0", airport.wikiExtract)
        } else {
            binding.wikiExtract.text = ""
        }

        // Each fact row is hidden with GONE when its value is empty, so absent rows take no space.
        if (airport.foundedDate == "") {
            binding.airportFounded.text = ""
            binding.airportFoundedParent.visibility = View.GONE
        } else {
            binding.airportFoundedParent.visibility = View.VISIBLE
            binding.airportFounded.text = String.format("${requireContext().resources.getString(R.string.founded)}: ${airport.foundedDate}")
        }
        if (airport.passengers == "") {
            binding.airportPassengers.text = ""
            binding.airportPassengersParent.visibility = View.GONE
        } else {
            binding.airportPassengersParent.visibility = View.VISIBLE
            binding.airportPassengers.text = String.format("${requireContext().resources.getString(R.string.passengers)}: ${airport.passengers}")
        }
        if (airport.aircrafts == "") {
            binding.airportAircrafts.text = ""
            binding.airportAircraftsParent.visibility = View.GONE
        } else {
            binding.airportAircraftsParent.visibility = View.VISIBLE
            binding.airportAircrafts.text = String.format("${requireContext().resources.getString(R.string.aircrafts)}: ${airport.aircrafts}")
        }
        // The main frame is shown last, after every field is set; selectAirport hides it again
        // while a new airport loads.
        binding.airportHomeDottedMap.visibility = View.VISIBLE
        binding.airportHomeMainframe.visibility = View.VISIBLE
    }

    internal fun attachButtonFunctions () {
        // Each tap flips only the unit flag; the stored values are never changed. From CELSIUS the
        // values are converted, e.g. 21.6 * 1.8 + 32 = 70.88, shown as 71 by DecimalFormat("#").
        // From any other unit the stored values are shown as they are, under C.
        binding.tempParent.setOnClickListener {
            val df = DecimalFormat("#")
            var h = airport.weather.tempMax
            var l = airport.weather.tempMin
            var t = airport.weather.temp

            if (airport.weather.temperatureFormat == TemperatureFormat.CELSIUS) {
                h = (airport.weather.tempMax * 1.8) + 32
                l = (airport.weather.tempMin * 1.8) + 32
                t = (airport.weather.temp * 1.8) + 32
                airport.weather.temperatureFormat = TemperatureFormat.FAHRENHEIT
            } else {
                airport.weather.temperatureFormat = TemperatureFormat.CELSIUS
            }

            val ts = if (airport.weather.temperatureFormat == TemperatureFormat.CELSIUS) "C" else "F"

            binding.airportTempHigh.text = String.format("%s \u00B0",df.format(h).toString())
            binding.airportTempLow.text = String.format("%s \u00B0",df.format(l).toString())
            binding.airportTemp.text = String.format("%s \u00B0%s",df.format(t).toString(), ts)
        }

        // If ads are on, an interstitial plays before the schedule screen opens. A failure there
        // is only logged, and navigation goes on.
        binding.airportArrivalsBtn.setOnClickListener {
            try {
                if (airport.showIAds) (activity as MainActivity).playInterstitialAd()
            } catch (e: Exception) {
                logd("Ad play error")
            }

            // Replaces the main content with Schedules in arrival mode for this airport and adds
            // it to the back stack, so Back returns here.
            val schedules = Schedules.newInstance("arrival")
            schedules.airport = airport
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, schedules, "FRAGMENT_SCHEDULES_TAG").addToBackStack(null).commit()
        }

        binding.airportDeparturesBtn.setOnClickListener {
            try {
                if (airport.showIAds) (activity as MainActivity).playInterstitialAd()
            } catch (e: Exception) {
                logd("Ad play error")
            }

            // Same flow as arrivals, in departure mode.
            val schedules = Schedules.newInstance("departure")
            schedules.airport = airport
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, schedules, "FRAGMENT_SCHEDULES_TAG").addToBackStack(null).commit()
        }
    }

    /**
     * Dispatches a grid tap by link type. Browser links use the airport's stored URLs, and types
     * not listed do nothing.
     */
    override fun subMenuSelected(item: SubLink) {
        when (item.type) {
            SubLinkType.PHONE -> openDialer(requireContext(), airport.phone)
            SubLinkType.NEXTFLIGHT -> loadNextFlight()
            SubLinkType.BOOKFLIGHTS -> showGetOffers()
            SubLinkType.TOPDESTINATIONS -> showTopDestinations()
            SubLinkType.EXPLORE -> showExplore()
            SubLinkType.FOODSHOPS -> showBrowser(airport.foodshops_url)
            SubLinkType.LOUNGES -> showBrowser(airport.lounges_url)
            SubLinkType.ADDFLIGHTTRIP -> showNewFlightTrip()
            SubLinkType.NEWPACKINGLIST -> showNewPackingList()
            SubLinkType.DIRECTIONS -> {
                // Builds a maps directions URL whose destination is the code plus " airport", e.g.
                // "JFK airport", and opens it with ACTION_VIEW.
                val builder = Uri.Builder()
                builder.scheme("https")
                    .authority("www.google.com")
                    .appendPath("maps")
                    .appendPath("dir")
                    .appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", airport.iata + " airport")
                val url = builder.build().toString()
                logd(url)
                val gmmIntentUri = Uri.parse(url)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
            SubLinkType.WEBLINK -> showBrowser(airport.url)
            SubLinkType.WIKILINK -> showBrowser(airport.wiki)
            SubLinkType.LOCATIONMAP -> loadAirportMap()
            else -> {}
        }
    }

    /**
     * Writes the stored values unconverted, with the unit letter taken from temperatureFormat;
     * DecimalFormat("#") rounds to whole degrees.
     */
    private fun showTemperature () {
        val df = DecimalFormat("#")
        val h = df.format(airport.weather.tempMax).toString() + " \u00B0"
        binding.airportTempHigh.text = h
        val l = df.format(airport.weather.tempMin).toString() + " \u00B0"
        binding.airportTempLow.text = l
        val ts = if (airport.weather.temperatureFormat == TemperatureFormat.CELSIUS) "C" else "F"
        val t = df.format(airport.weather.temp).toString() + " \u00B0" + ts
        binding.airportTemp.text = t
        binding.airportTempStatus.text = airport.weather.title.uppercase()

        // The status code selects an icon name from the raw JSON map. The drawable is then found
        // by name at runtime, and getIdentifier gives 0 when none matches.
        val twIcon: String = if (weatherIcons.has(airport.weather.statusCode)) { weatherIcons.getJSONObject(airport.weather.statusCode).getString("icon") } else { "" }
        val icName = "ic_wi_$twIcon"
        val icResId = resources.getIdentifier(icName, "drawable", context?.packageName)
        binding.airportTempIcon.setImageResource(icResId)
    }

    /**
     * Writes the 12-hour time and the date in the airport's zone, both uppercased, e.g. "MON, JAN
     * 05".
     */
    private fun setRoundClock () {
        try {
            binding.airportTimeText.text = timeFormatter.format(ZonedDateTime.now()).uppercase()
            binding.airportDateText.text = dateFormatter.format(ZonedDateTime.now()).uppercase()
        } catch (e: Exception) {}
    }

    /**
     * The one runnable of every tick, so that removeCallbacks cancels the tick still waiting.
     */
    private val updateClockHandler = Runnable {
        setRoundClock()
        updateClock()
    }

    /**
     * Reschedules itself every 1000 ms while shouldUpdateClock is true, and each tick refreshes
     * the time and date text. onDestroyView and onDetach clear the flag, so the next tick does
     * not post another one.
     */
    private fun updateClock() {
        if (shouldUpdateClock == true) {
            // A tick still waiting is dropped first, so starting the clock again never runs two.
            handler.removeCallbacks (updateClockHandler)
            handler.postDelayed(updateClockHandler, 1000)
        } else {
            handler.removeCallbacks (updateClockHandler)
        }
    }

    /**
     * Passes the coordinates as strings under lat and long, plus the title. If no activity handles
     * the intent, nothing happens.
     */
    private fun loadAirportMap () {
        val intent = Intent(activity, MapsActivity::class.java)
        intent.putExtra("lat", airport.city.location.latitude.toString())
        intent.putExtra("long", airport.city.location.longitude.toString())
        intent.putExtra("title", airport.title)

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun loadNextFlight () {
        // The next-flight screen starts from this airport: the origin is built from its IATA code
        // and then given its ICAO code, title and city.
        var fragment = NextFlightFragment.newInstance()
        fragment.origin = AirportInfo(airport.iata)
        fragment.origin.icao = airport.icao
        fragment.origin.title = airport.title
        fragment.origin.city = airport.city
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "FRAGMENT_NEXTFLIGHT_TAG").addToBackStack(null).commit()
    }

    /**
     * This and the following screen loaders replace the main content and add to the back stack, so
     * Back returns to this screen.
     */
    private fun showGetOffers() {
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, GetOffersHome.newInstance(), "FRAGMENT_GETOFFERS_TAG").addToBackStack(null).commit()
    }

    private fun showTopDestinations() {
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, TopDestinations.newInstance(), "FRAGMENT_DESTINATIONS_TAG").addToBackStack(null).commit()
    }

    private fun showExplore() {
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, AttractionsList.newInstance(), "FRAGMENT_ATTRACTIONS").addToBackStack(null).commit()
    }

    private fun showNewFlightTrip() {
        val fragment = MyTripsFragment.newInstance()
        // Set before the transaction commits, so the fragment holds the flag when it is created.
        fragment.shouldOpenNewFlightTrip = true
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_TAG").addToBackStack(null).commit()
    }

    private fun showNewPackingList() {
        val fragment = PackingListHome.newInstance()
        fragment.shouldOpenNewList = true
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, "FRAGMENT_PACKINGLIST_HOME_TAG").addToBackStack(null).commit()
    }

    /**
     * Opens a URL from the airport data with ACTION_VIEW.
     */
    private fun showBrowser(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    fun setupRetry() {
        // Re-runs the whole source order of initAirport, so a retry can also succeed from cache or
        // stored data rather than only from the network.
        binding.airportRetryText.setOnClickListener() {
            initAirport()
        }
    }

    /**
     * Reuses the loading overlay with a warning icon, the unavailable text and a visible retry
     * link; bringToFront keeps it above the content.
     */
    private fun showNetworkError() {
        binding.airportLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_warning).into(binding.airportLoaderIcon)
        binding.airportLoadingText.text = getText(R.string.network_unavailable)
        binding.airportRetryText.visibility = View.VISIBLE
        binding.airportHomeDottedMap.visibility = View.INVISIBLE
        binding.airportLoadingRoot.bringToFront()
    }

    fun showLoading() {
        binding.airportLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_travel).into(binding.airportLoaderIcon)
        binding.airportLoadingText.text = getText(R.string.loading_airport)
        binding.airportRetryText.visibility = View.INVISIBLE
        binding.airportHomeDottedMap.visibility = View.INVISIBLE
        binding.airportLoadingRoot.bringToFront()
    }

    /**
     * The text goes back to the loading message and the retry link is hidden, so the next time the
     * overlay shows it starts in the loading state.
     */
    fun hideLoading() {
        binding.airportLoadingRoot.visibility = View.INVISIBLE
        binding.airportLoadingText.text = getText(R.string.loading_airport)
        binding.airportRetryText.visibility = View.INVISIBLE
        binding.airportHomeDottedMap.visibility = View.VISIBLE
    }

    /**
     * Shows the upgrade prompt at most once, and only when more than 3 airports were loaded, it
     * was never asked and the host reports ads. A count of 4 shows it; 3 does not.
     */
    fun askForUpgrade() {
        val airportLoadedCount = prefs.getInt("airport_loaded_count", 0)
        val upgradeAsked = prefs.getBoolean("airport_upgrade_asked", false)
        val ads = (activity as MainActivity).ads

        if (airportLoadedCount > 3 && upgradeAsked == false && ads) {
            binding.upgradeYes.setOnClickListener {
                (activity as MainActivity).purchaseRemoveAds()
                binding.pleaseUpgradeRoot.visibility = View.GONE
            }
            binding.upgradeNo.setOnClickListener {
                binding.pleaseUpgradeRoot.visibility = View.GONE
            }
            binding.pleaseUpgradeRoot.visibility = View.VISIBLE
            binding.pleaseUpgradeRoot.bringToFront()
            // The asked flag is stored as soon as the prompt shows, so the prompt never returns,
            // whichever button is tapped or if none is.
            prefs.edit().also {
                it.putBoolean("airport_upgrade_asked", true)
                it.apply()
            }
        } else {
            binding.pleaseUpgradeRoot.visibility = View.GONE
        }
    }

    interface AirportHomeListener {

    }

    companion object {
        @JvmStatic
        fun newInstance(): AirportHome {
            return AirportHome()
        }
    }
}
