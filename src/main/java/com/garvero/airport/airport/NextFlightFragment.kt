/*
 * Lets the user pick a destination airport for a preset origin, then loads the flights between the
 * two and shows them in a list. onCreateView fixes a language code and a currency once, and
 * onViewCreated wires the picker and an adapter that shares flightList. When the picker returns,
 * its extras fill destination and startSearch runs. startSearch fetches the reply off the main
 * thread and parses it on the UI thread, into FlightSchedule or KiwiFlight objects depending on
 * request_type. refreshFlightsList then redraws. Because the adapter holds the same list object,
 * flightList is always emptied and refilled in place, never reassigned.
 */
package com.garvero.airport.airport

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirportInfo
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.City
import com.garvero.airport.common.Constants
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.KiwiFlight
import com.garvero.airport.common.KiwiRoute
import com.garvero.airport.common.NextFlightListType
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeNextFlightURL
import com.garvero.airport.databinding.FragmentNextFlightBinding
import java.net.URL
import java.util.Currency
import java.util.Locale
import org.json.JSONObject
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class NextFlightFragment: Fragment(), NextFlightListRecyclerAdapter.NextFlightListListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so every UI update must happen while the view exists.
     */
    private var _binding: FragmentNextFlightBinding? = null
    private val binding get() = _binding!!

    /**
     * Never assigned inside this fragment, so the caller must set it before the view is created,
     * because the title and the departure texts read it in onViewCreated.
     */
    var origin: AirportInfo = AirportInfo()
    /**
     * Replaced by a fresh AirportInfo each time the picker returns RESULT_OK.
     */
    var destination: AirportInfo = AirportInfo()

    lateinit var adapter: NextFlightListRecyclerAdapter
    /**
     * Passed by reference to the adapter, which is why clearFlightsList and startSearch clear and
     * add rather than assign a new list. It holds FlightSchedule items or KiwiFlight items,
     * matching nextFlightListType.
     */
    var flightList: ArrayList<Any> = ArrayList()
    /**
     * Both fields are settled in onCreateView and sent with every search request; currency is also
     * copied into each KiwiFlight.
     */
    var currency: String = ""
    var locale: String = ""
    /**
     * Only changed when a reply contains "flights", so a reply without flights keeps the previous
     * search's type.
     */
    var nextFlightListType: NextFlightListType = NextFlightListType.WEBPORT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the first two letters of the device language in lower case, for example "de"; a
        // code outside SUPPORTED_LOCALES is replaced with "en" below.
        locale = Locale.getDefault().language.substring(0, 2).lowercase(Locale.ROOT)
        // Currency.getInstance throws for a locale with no country, since no currency can be
        // derived from it; that case falls back to "USD" below.
        currency = try { Currency.getInstance(Locale.getDefault()).currencyCode } catch (e: Exception) { "" }
        logd(currency)
        if (!Constants.SUPPORTED_LOCALES.contains(locale)) {
            locale = "en"
        }
        // Any currency not in KIWI_CURRENCIES, including the empty fallback from the catch above,
        // becomes "USD".
        if (!Constants.KIWI_CURRENCIES.contains(currency)) {
            currency = "USD"
        }
        _binding = FragmentNextFlightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The whole setup shares one try, so a failure at any step is only logged and the
            // remaining steps, such as attaching the adapter or the picker listener, are skipped.
            changeMainActivityTitle(AirportTitleStyle.DEFAULT, String.format(resources.getString(R.string.nextflighttitle), origin.city.city))

            binding.nextFlightList.layoutManager = LinearLayoutManager(requireContext())
            // The adapter gets the shared flightList, so later in-place changes show up after
            // notifyDataSetChanged.
            adapter = NextFlightListRecyclerAdapter(flightList)
            adapter.listener = this
            binding.nextFlightList.adapter = adapter

            binding.nextFlightTxtDepIata.text = origin.title
            binding.nextFlightTxtDepCity.text = origin.city.cityTitle()

            // Tapping this row is the only way a search starts.
            binding.nextFlightRow2SelectArr.setOnClickListener {
                showDestinationAirportPicker()
            }

        } catch (ex: Exception) {
            logd("Error : "+ ex.localizedMessage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold views after they are destroyed; a search
        // reply arriving later sees null and returns early.
        _binding = null
    }

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * created, which the Activity Result API requires before launch can be called.
     */
    private val selectDestinationAirport = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        try {
            if (it.resultCode == Activity.RESULT_OK) {
                // Every extra is read the same way: a missing key gives an empty string, and a
                // missing latitude or longitude gives 0.0. A coordinate that does not parse as a
                // number throws, and the catch below skips the search, leaving destination partly
                // filled.
                val iata = if (it.data!!.hasExtra("iata")) it.data!!.extras!!.getString("iata", "") else ""
                destination = AirportInfo()
                destination.iata = iata

                val title = if (it.data!!.hasExtra("title")) it.data!!.extras!!.getString("title", "") else ""
                destination.title = title

                val cityid = if (it.data!!.hasExtra("cityid")) it.data!!.extras!!.getString("cityid", "") else ""
                destination.city = City(cityid)
                val city = if (it.data!!.hasExtra("city")) it.data!!.extras!!.getString("city", "") else ""
                destination.city.city = city
                val state = if (it.data!!.hasExtra("state")) it.data!!.extras!!.getString("state", "") else ""
                destination.city.state = state
                val country = if (it.data!!.hasExtra("country")) it.data!!.extras!!.getString("country", "") else ""
                destination.city.country = country
                val countrycode = if (it.data!!.hasExtra("countrycode")) it.data!!.extras!!.getString("countrycode", "") else ""
                destination.city.countryCode = countrycode

                destination.city.location = Location("")
                val latitude = if (it.data!!.hasExtra("latitude")) it.data!!.extras!!.getString("latitude", "").toDouble() else 0.0
                destination.city.location.latitude = latitude
                val longitude = if (it.data!!.hasExtra("longitude")) it.data!!.extras!!.getString("longitude", "").toDouble() else 0.0
                destination.city.location.longitude = longitude
                val timezoneID = if (it.data!!.hasExtra("timezone")) it.data!!.extras!!.getString("timezone", "") else ""
                destination.city.timezoneID = timezoneID

                // The arrival texts are updated before the search so the chosen airport shows even
                // if the request then fails.
                binding.nextFlightTxtArrIata.text = destination.title
                binding.nextFlightTxtArrCity.text = destination.city.cityTitle()

                // Only a RESULT_OK return starts a search; cancelling the picker keeps the
                // previous destination and list.
                startSearch()
            }
        } catch (ex: java.lang.Exception) {
            logd("ERRROR:NextFlightSelectDestinationActivity " + ex.localizedMessage)
        }
    }

    private fun showDestinationAirportPicker() {
        hideKeyboard()
        // The "type" extra asks the autocomplete screen for airports rather than another kind of
        // entry.
        val intent = Intent(activity, AutocompleteActivity::class.java).apply {
            putExtra("type", AutoCompleteType.AIRPORT)
        }
        try {
            // If no activity can handle the intent, the exception is swallowed and the tap does
            // nothing.
            selectDestinationAirport.launch(intent)
        } catch (exception: ActivityNotFoundException) {
        }
    }

    private fun startSearch() {
        // Equal IATA codes only show an alert; no request is made and the current list stays as it
        // is.
        if (origin.iata == destination.iata) {
            requireContext().alert(R.string.deparrsame) {
                positiveButton(android.R.string.ok) { }
            }.show()
        } else {
            // Emptying the list first hides stale results while the new request is running.
            clearFlightsList()
            binding.nextFlightProgressBar.visibility = View.VISIBLE
            binding.nextFlightTxtInfo.text = String.format(resources.getString(R.string.nextflightsearching), origin.city.city, destination.city.city)

            // The lambda runs on a background thread and reads origin, destination, currency and
            // locale there.
            doAsync {
                val api = makeNextFlightURL(
                    origin.iata,
                    destination.iata,
                    currency, locale
                )
                // The request runs on a background thread; a network or HTTP error, or a body that
                // is not a JSON object, gives an empty result, which ends the search with the
                // no-flights text below.
                val result = try { URL(api).readText().also { JSONObject(it) } } catch (e: Exception) { "" }
                // Parsing happens on the UI thread, so binding is used directly; a reply that
                // arrives after the view was destroyed is dropped.
                uiThread {
                    if (_binding == null) return@uiThread
                    // Used below to take just the date part of a departure when building its
                    // arrival time.
                    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    if (result != "") {
                        val jsonObject = JSONObject(result)
                        // A "result" key of any value is treated as no flights; the list stays
                        // empty because it was cleared when the search started.
                        if (jsonObject.has("result")) {
                            binding.nextFlightTxtInfo.text = getString(R.string.nextflightnoflights)
                        } else {
                            // Both "from" and "to" are read on every reply but are only used by
                            // the itinerary branch below.
                            val from = jsonObject.getJSONObject("from")
                            val to = jsonObject.getJSONObject("to")
                            // request_type is read twice with different defaults, "webport" here
                            // and "" below; both defaults differ from "kiwi", so a reply without
                            // the key shows the list title and is parsed as schedules.
                            val requestTypeFrom = if (jsonObject.has("request_type")) jsonObject.getString("request_type") else "webport"
                            if (requestTypeFrom == "kiwi") {
                                binding.nextFlightListTitle.visibility = View.GONE
                            } else {
                                binding.nextFlightListTitle.visibility = View.VISIBLE
                            }
                            // Without "flights", no items are added and refreshFlightsList shows
                            // the no-flights text.
                            if (jsonObject.has("flights")) {
                                flightList.clear()
                                val flights = jsonObject.getJSONArray("flights")

                                val requestType = if (jsonObject.has("request_type")) jsonObject.getString("request_type") else ""
                                nextFlightListType = if (requestType == "kiwi") NextFlightListType.KIWI else NextFlightListType.WEBPORT

                                // Itinerary timestamps must carry seconds to match this pattern; a
                                // timestamp without them fails to parse.
                                val df = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

                                if (nextFlightListType == NextFlightListType.WEBPORT) {
                                    for (i in 0 until flights.length()) {
                                        val item = flights.getJSONObject(i)
                                        val f = FlightSchedule()

                                        f.depIata = origin.iata
                                        f.depTitle = origin.title
                                        // dep_date and dep_time are joined with a "T" and parsed
                                        // as an ISO local date-time.
                                        f.depScheduled = LocalDateTime.parse(String.format("%sT%s",
                                            item.getString("dep_date"), item.getString("dep_time")))

                                        f.arrIata = destination.iata
                                        f.arrTitle = destination.title
                                        // extra_day must be present and numeric; it counts the
                                        // days the arrival falls after the departure date.
                                        val extraDay = item.getString("extra_day")
                                        // The arrival takes the departure's date with arr_time,
                                        // then adds extra_day days. For example, departing at
                                        // 23:10 and arriving at 01:05 with extra_day "1" gives
                                        // 01:05 on the next calendar day.
                                        f.arrScheduled = LocalDateTime.parse(String.format("%sT%s",
                                            dateFormatter.format(f.depScheduled), item.getString("arr_time"))).plusDays(extraDay.toLong()
                                        )

                                        f.airlineName = if (item.has("airline_name")) item.getString("airline_name") else ""
                                        f.airlineNumber = if (item.has("flightno")) item.getString("flightno") else ""
                                        f.airlineIata = if (item.has("carrier")) item.getString("carrier") else ""

                                        // Joined with one space, for example carrier "XY" and
                                        // flightno "123" give "XY 123"; if both are missing, the
                                        // result is a single space.
                                        f.airlineIataNumber = String.format("%s %s", f.airlineIata, f.airlineNumber)

                                        flightList.add(f)
                                    }
                                } else {
                                    for (x in 0 until flights.length()) {
                                        val item = flights.getJSONObject(x)
                                        val f = KiwiFlight()

                                        // from and to come from the top level of the reply, so
                                        // every itinerary gets the same endpoint cities.
                                        f.fromIata = if (from.has("s_code")) from.getString("s_code") else ""
                                        f.fromCity = City()
                                        f.fromCity.city = if (from.has("s_city")) from.getString("s_city") else ""
                                        f.fromCity.state = if (from.has("s_state")) from.getString("s_state") else ""
                                        f.fromCity.country = if (from.has("s_country")) from.getString("s_country") else ""
                                        f.fromCity.countryCode = if (from.has("s_countrycode")) from.getString("s_countrycode") else ""
                                        f.fromCity.location = Location("")
                                        f.fromCity.location.latitude = if (from.has("s_latitude")) from.getString("s_latitude").toDouble() else 0.0
                                        f.fromCity.location.longitude = if (from.has("s_longitude")) from.getString("s_longitude").toDouble() else 0.0
                                        f.fromCity.timezoneID = if (from.has("s_timezone")) from.getString("s_timezone") else ""

                                        f.toIata = if (to.has("s_code")) to.getString("s_code") else ""
                                        f.toCity = City()
                                        f.toCity.city = if (to.has("s_city")) to.getString("s_city") else ""
                                        f.toCity.state = if (to.has("s_state")) to.getString("s_state") else ""
                                        f.toCity.country = if (to.has("s_country")) to.getString("s_country") else ""
                                        f.toCity.countryCode = if (to.has("s_countrycode")) to.getString("s_countrycode") else ""
                                        f.toCity.location = Location("")
                                        f.toCity.location.latitude = if (to.has("s_latitude")) to.getString("s_latitude").toDouble() else 0.0
                                        f.toCity.location.longitude = if (to.has("s_longitude")) to.getString("s_longitude").toDouble() else 0.0
                                        f.toCity.timezoneID = if (to.has("s_timezone")) to.getString("s_timezone") else ""

                                        // The four times are only set when their keys exist;
                                        // otherwise the KiwiFlight keeps its own default values.
                                        if (item.has("depart")) f.depart = LocalDateTime.parse(item.getString("depart"), df)
                                        if (item.has("arrive")) f.arrive = LocalDateTime.parse(item.getString("arrive"), df)
                                        if (item.has("depart_utc")) f.departUTC = LocalDateTime.parse(item.getString("depart_utc"), df)
                                        if (item.has("arrive_utc")) f.arriveUTC = LocalDateTime.parse(item.getString("arrive_utc"), df)
                                        // Numeric fields are sent as strings and converted here;
                                        // an absent key gives 0, while a non-numeric value throws.
                                        f.distance = if (item.has("distance")) item.getString("distance").toDouble() else 0.0
                                        f.duration = if (item.has("duration")) item.getString("duration").toInt() else 0
                                        f.stops = if (item.has("stops")) item.getString("stops").toInt() else 0
                                        f.price = if (item.has("price")) item.getString("price").toInt() else 0
                                        f.priceEUR = if (item.has("euro")) item.getString("euro").toInt() else 0
                                        f.currency = currency
                                        f.deepLink = if (item.has("deeplink")) item.getString("deeplink") else ""
                                        // "open" is a top-level value, defaulting to "outside",
                                        // and is copied into every itinerary.
                                        f.open = if (jsonObject.has("open")) jsonObject.getString("open") else "outside"

                                        // "route" is required on each itinerary, unlike the
                                        // optional fields above.
                                        val routes = item.getJSONArray("route")
                                        var routeString = ""
                                        for (r in 0 until routes.length()) {
                                            val rt = routes.getJSONObject(r)
                                            val route = KiwiRoute(if (rt.has("carrier")) rt.getString("carrier") else "")
                                            route.flightno = if (rt.has("flightno")) rt.getString("flightno") else ""
                                            route.airlineName = if (rt.has("airline_name")) rt.getString("airline_name") else ""

                                            route.depIata = if (rt.has("code_dep")) rt.getString("code_dep") else ""
                                            route.depCityName = if (rt.has("city_dep")) rt.getString("city_dep") else ""
                                            if (rt.has("depart")) route.depart = LocalDateTime.parse(rt.getString("depart"), df)
                                            if (rt.has("depart_utc")) route.departUTC = LocalDateTime.parse(rt.getString("depart_utc"), df)

                                            route.arrIata = if (rt.has("code_arr")) rt.getString("code_arr") else ""
                                            route.arrCityName = if (rt.has("city_arr")) rt.getString("city_arr") else ""
                                            if (rt.has("arrive")) route.arrive = LocalDateTime.parse(rt.getString("arrive"), df)
                                            if (rt.has("arrive_utc")) route.arriveUTC = LocalDateTime.parse(rt.getString("arrive_utc"), df)

                                            // The first leg gives "dep - arr", and each later leg
                                            // appends only its arrival. For example, legs AAA to
                                            // BBB and BBB to CCC give "AAA - BBB - CCC", and an
                                            // empty route array leaves the string empty.
                                            routeString = if (r == 0) String.format("%s - %s", route.depIata, route.arrIata) else String.format("%s - %s", routeString, route.arrIata)

                                            f.routes.add(route)
                                        }
                                        f.routeString = routeString

                                        flightList.add(f)
                                    }
                                }
                            }
                            // Runs whether or not "flights" was present, so the info text always
                            // matches the list size.
                            refreshFlightsList()
                        }
                    } else {
                        binding.nextFlightTxtInfo.text = getString(R.string.nextflightnoflights)
                    }
                    // Reached on every path except the early return, including the no-flights
                    // cases.
                    binding.nextFlightProgressBar.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Called after the list was refilled in place; notifyDataSetChanged rebinds everything because
     * the whole list may have changed.
     */
    fun refreshFlightsList() {
        if (flightList.size > 0) {
            // The format arguments are the destination city, then the origin title, in that order.
            binding.nextFlightTxtInfo.text = String.format(getString(R.string.nextflightinfo), destination.city.city, origin.title)
        } else {
            binding.nextFlightTxtInfo.text = getString(R.string.nextflightnoflights)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Depends on the adapter, so it can only be called after onViewCreated has assigned the
     * lateinit adapter.
     */
    fun clearFlightsList() {
        flightList.clear()
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Returns a fragment with a default origin; the caller still has to assign origin before
         * the view is created.
         */
        @JvmStatic
        fun newInstance() = NextFlightFragment()
    }
}
