/*
 * Lets the user pick one airline, airport, city, currency or packing template and returns it to
 * the caller as intent extras. The kind comes from the "type" extra read in onCreate. That value
 * sets the screen label, decides whether currencies or templates are loaded locally, and chooses
 * which list is bound to the adapter. For airlines, airports and cities, text past a minimum
 * length cancels the previous request, downloads a JSON array in the background and rebuilds that
 * list on the main thread. Tapping a row calls itemSelected, which puts the item's fields into the
 * result with RESULT_OK, while the close button returns RESULT_CANCELED.
 */
package com.garvero.airport.activities

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.AirlineInfo
import com.garvero.airport.common.AirportInfo
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.City
import com.garvero.airport.common.Currency
import com.garvero.airport.common.PackingListTemplateName
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeAutoCompleteURL
import com.garvero.airport.common.showKeyboard
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.ActivityAutocompleteBinding
import java.io.InterruptedIOException
import java.net.URL
import java.util.Locale
import java.util.concurrent.Future
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own TextWatcher for the search box and as the adapter's listener, so both typing and
 * row taps are handled in this class.
 */
class AutocompleteActivity : AppCompatActivity() , TextWatcher, AutoCompleteRecyclerAdapter.autoCompleteListener {


    private lateinit var binding: ActivityAutocompleteBinding
    /**
     * Handle of the latest background search. It stays unset until the first query that reaches
     * the length limit, which is why onTextChanged checks isInitialized before cancelling it.
     */
    lateinit var task: Future<Unit>
    private lateinit var adapter: AutoCompleteRecyclerAdapter
    /**
     * Chosen once in onCreate and read by every branch below; AIRLINE is used when the caller
     * sends no "type" extra.
     */
    var type: AutoCompleteType = AutoCompleteType.AIRLINE
    /**
     * One list per kind, each changed in place with clear and add, so the list object handed to
     * the adapter is the one that gets refilled. Only the list matching type is bound or filled.
     */
    var airlineList : ArrayList<Any> = ArrayList<Any>()
    var airportList : ArrayList<Any> = ArrayList<Any>()
    var cityList : ArrayList<Any> = ArrayList<Any>()
    var currencyList : ArrayList<Any> = ArrayList<Any>()
    var packingTemplateList : ArrayList<Any> = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutocompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (intent.hasExtra("type")) {
            // The extra's string form is turned back into a constant by name, so text that matches
            // no constant makes valueOf throw IllegalArgumentException.
            type = AutoCompleteType.valueOf(intent.getSerializableExtra("type")!!.toString())
        }
        // Runs before the adapter is built, so for templates the list already holds the database
        // rows when it is bound.
        setScreenData()

        binding.imgClose.setOnClickListener {
            // close activity
            val intent = Intent()
            // The "result" extra lets the caller tell a close apart from a selection, which sends
            // "success" instead.
            intent.putExtra("result", "close")
            setResult(RESULT_CANCELED,intent)
            finish()
        }

        binding.searchText.addTextChangedListener(this)

        binding.searchResults.layoutManager = LinearLayoutManager(this)

        // Exactly one list reaches the adapter. The same type checks in onTextChanged and
        // itemSelected decide which list is refilled and how a tapped row is cast.
        if (type == AutoCompleteType.AIRLINE) {
            adapter = AutoCompleteRecyclerAdapter(airlineList,type)
        } else if (type == AutoCompleteType.AIRPORT) {
            adapter = AutoCompleteRecyclerAdapter(airportList,type)
        } else if (type == AutoCompleteType.CITY) {
            adapter = AutoCompleteRecyclerAdapter(cityList,type)
        } else if (type == AutoCompleteType.CURRENCY) {
            adapter = AutoCompleteRecyclerAdapter(currencyList,type)
        } else if (type == AutoCompleteType.PACKINGTEMPLATE) {
            adapter = AutoCompleteRecyclerAdapter(packingTemplateList,type)
        }


        adapter.listener = this
        binding.searchResults.adapter = adapter

        try {
            // Currencies and templates come from local data and are shown at once with the filter
            // area hidden. The searchable kinds start empty and open the keyboard, so typing
            // drives onTextChanged.
            if (type == AutoCompleteType.CURRENCY) {
                binding.filterFlights.visibility = View.GONE
                loadCurrencies()
            } else if (type == AutoCompleteType.PACKINGTEMPLATE) {
                binding.filterFlights.visibility = View.GONE
                adapter.notifyDataSetChanged()
            } else {
                binding.filterFlights.visibility = View.VISIBLE
                binding.searchText.showKeyboard()
            }
        } catch (e: Exception) {
        }
    }

    private fun setScreenData() {
        var labelID = ""
        when(type) {
            AutoCompleteType.AIRLINE -> labelID = "selectairline"
            AutoCompleteType.AIRPORT -> labelID = "selectairport"
            AutoCompleteType.CITY -> labelID = "selectcity"
            AutoCompleteType.CURRENCY -> labelID = "currency"
            AutoCompleteType.PACKINGTEMPLATE -> {
                labelID = "template"
                // Templates are read from the local database each time the screen opens; the list
                // is cleared first so it never holds rows twice.
                val handler = DatabaseHandler(this)
                val templateNameList = handler.templateNames
                packingTemplateList.clear()
                for (template in templateNameList) {
                    packingTemplateList.add(template)
                }
            }
        }
        // labelID is a string resource name, e.g. "selectairline", looked up by name at run time.
        // Each name here must exist as a string resource, because getIdentifier returns 0 for an
        // unknown name and getString(0) throws Resources.NotFoundException.
        binding.txtSearchType.text = getString(resources.getIdentifier(labelID,"string",packageName))
    }

    private fun loadCurrencies(){

        // The whole raw file is read into memory, and use closes the reader before parsing starts.
        val jsonString = resources.openRawResource(R.raw.currency).bufferedReader().use { it.readText() }

        val currenciesData = JSONObject(jsonString) //Root is an object.

        currencyList.clear()
        //For each CurrencyCode
        for (key in currenciesData.keys()) {
            // Each top-level value must be an object with "code", "title" and "flag". A missing
            // field makes getString throw, which ends the load with the list holding only the
            // entries read so far.
            val code = currenciesData.getJSONObject(key).getString("code")
            val currency = Currency(code)

            currency.title = currenciesData.getJSONObject(key).getString("title")
            // The flag name is lowercased with the default locale, e.g. "US" becomes "us".
            currency.flag_icon = currenciesData.getJSONObject(key).getString("flag").lowercase(Locale.getDefault())

            currencyList.add(currency)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The cast in each branch assumes the adapter hands back an object of the class matching type.
     * Any other class throws ClassCastException before a result is set.
     */
    override fun itemSelected(item: Any?) {
        //Send data result
        val intent = Intent()
        intent.putExtra("result", "success")
        // type is sent back so the caller can tell which kind of object the other extras describe.
        intent.putExtra("type", type)
        if (type == AutoCompleteType.AIRLINE) {
            intent.putExtra("iata", (item as AirlineInfo).iata)
            intent.putExtra("title", item.title)
            intent.putExtra("icao", item.icao)
            intent.putExtra("url", item.url)
            intent.putExtra("phone", item.phone)
            intent.putExtra("flightstatus", item.flightStatusUrl)
            intent.putExtra("webcheckin", item.webCheckinUrl)
        } else if (type == AutoCompleteType.AIRPORT) {
            //Send Airport Data
            intent.putExtra("iata", (item as AirportInfo).iata)
            intent.putExtra("title", item.title)
            intent.putExtra("icao", item.icao)
            intent.putExtra("cityid", item.city.cityId)
            intent.putExtra("city", item.city.city)
            intent.putExtra("state", item.city.state)
            intent.putExtra("country", item.city.country)
            intent.putExtra("countrycode", item.city.countryCode)
            // Coordinates travel as strings, e.g. 51.47 is sent as "51.47", so the receiver has to
            // parse them back into doubles.
            intent.putExtra("latitude", item.city.location.latitude.toString())
            intent.putExtra("longitude", item.city.location.longitude.toString())
            intent.putExtra("timezone", item.city.timezoneID)

        } else if (type == AutoCompleteType.CITY) {
            //Send City Data
            intent.putExtra("city", (item as City).city)
            intent.putExtra("cityid", item.cityId)
            intent.putExtra("state", item.state)
            intent.putExtra("country", item.country)
            intent.putExtra("countrycode", item.countryCode)
            // A city whose location was never set gets an empty Location. It is then sent as "0.0"
            // and "0.0" instead of failing on the uninitialized property.
            if (!item.isLocationInitialized())
                item.location = Location("")
            intent.putExtra("latitude", item.location.latitude.toString())
            intent.putExtra("longitude", item.location.longitude.toString())
        } else if (type == AutoCompleteType.CURRENCY) {
            //Send Currency Data
            intent.putExtra("code", (item as Currency).code)
            intent.putExtra("title", item.title)
            intent.putExtra("flag", item.flag_icon)
        } else if (type == AutoCompleteType.PACKINGTEMPLATE) {
            //Send Template Data
            intent.putExtra("templateID", (item as PackingListTemplateName).templateID)
            intent.putExtra("title", item.title)
        }
        setResult(RESULT_OK,intent)
        finish()
    }


    /**
     * Only onTextChanged does work; the other two TextWatcher callbacks are required by the
     * interface and left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Airports need three characters and the other kinds two: "lo" starts an airline or city
        // search, while an airport search starts at "lon". Shorter text starts nothing, leaving
        // the current results and any running request as they are.
        var limitLength = 2
        if (type == AutoCompleteType.AIRPORT)
            limitLength = 3
        if (s.length >= limitLength) {
            try {
                // A new query first cancels the previous request, so a slower reply for an older
                // prefix does not overwrite newer results. cancel(true) interrupts the worker; if it
                // throws, the error is logged and the new search still starts.
                if (::task.isInitialized) {
                    task.cancel(true)
                }
            } catch (e: Exception) {
                logd("Error AutocompletActivity:TextChanged $e")
            }

            showProgress()
            // Runs the download off the main thread; only the parse and list swap run in uiThread,
            // so the adapter's lists are only changed on the main thread. A failed request hides the
            // spinner and shows the network alert; a request cancelled by a newer one is dropped.
            task = doAsync({
                if (it !is InterruptedIOException) runOnUiThread {
                    hideProgress()
                    showSimpleAlert(getString(R.string.network_unavailable), getString(R.string.app_name))
                }
            }) {
                // The text is copied once here. The URL is then built twice from it, once for the
                // log and once for the request.
                val query = s.toString()
                logd(makeAutoCompleteURL(query,type))

                val url = URL(makeAutoCompleteURL(query,type))
                // readText blocks until the whole body has arrived, and cancel(true) does not stop
                // it. A request that a newer one replaced ends here, without touching the list.
                val jsonResult = url.readText()
                if (Thread.currentThread().isInterrupted) return@doAsync
                // Fresh lists are filled first and swapped in only after the whole array parses. A
                // reply that fails part way therefore leaves the shown results unchanged.
                val tempAirlineList : ArrayList<Any> = ArrayList()
                val tempAirportList : ArrayList<Any> = ArrayList()
                val tempCityList : ArrayList<Any> = ArrayList()
                uiThread {
                    try {
                        // The reply must be a JSON array of objects; anything else throws here and
                        // is only logged by the catch below.
                        val results = JSONArray(jsonResult)
                        logd("Received length ${results.length()}")
                        repeat(results.length()) {
                            val item = results.getJSONObject(it)

                            if (type == AutoCompleteType.AIRLINE) {
                                // An airline without a code is skipped, and every other missing
                                // field becomes an empty string.
                                val code = if (item.has("s_airline_code")) item.getString("s_airline_code") else ""
                                if (code != "") {
                                    val airline = AirlineInfo(code)
                                    airline.title =
                                        if (item.has("s_airline_name")) item.getString("s_airline_name") else ""
                                    airline.icao = if (item.has("s_icao_code")) item.getString("s_icao_code") else ""
                                    airline.url = if (item.has("s_url")) item.getString("s_url") else ""
                                    airline.phone = if (item.has("s_phone")) item.getString("s_phone") else ""
                                    airline.flightStatusUrl =
                                        if (item.has("s_flight_status_url")) item.getString("s_flight_status_url") else ""
                                    airline.webCheckinUrl =
                                        if (item.has("s_web_checkin_url")) item.getString("s_web_checkin_url") else ""

                                    tempAirlineList.add(airline)
                                }
                            } else if (type == AutoCompleteType.AIRPORT) {
                                // An entry without "s_code" is skipped. The airport's city is
                                // built from the flat s_ fields of the same JSON object.
                                val code = if (item.has("s_code")) item.getString("s_code") else ""
                                if (code != "") {
                                    val airport = AirportInfo(code)
                                    airport.title =
                                        if (item.has("s_title")) item.getString("s_title") else ""
                                    airport.city = City(
                                        if (item.has("s_cityid")) item.getString(
                                            "s_cityid"
                                        ) else ""
                                    )
                                    airport.city.city =
                                        if (item.has("s_city")) item.getString("s_city") else ""
                                    airport.city.state =
                                        if (item.has("s_state")) item.getString("s_state") else ""
                                    airport.city.country =
                                        if (item.has("s_country")) item.getString("s_country") else ""
                                    airport.city.countryCode =
                                        if (item.has("s_countrycode")) item.getString("s_countrycode") else ""
                                    airport.city.timezoneID =
                                        if (item.has("s_timezone")) item.getString("s_timezone") else ""
                                    airport.city.location = Location("")
                                    // Coordinates arrive as strings and default to 0.0 when
                                    // absent. A present but non-numeric value throws
                                    // NumberFormatException, which drops the whole reply through
                                    // the catch below.
                                    airport.city.location.latitude =
                                        if (item.has("s_latitude")) item.getString("s_latitude")
                                            .toDouble() else 0.0
                                    airport.city.location.longitude =
                                        if (item.has("s_longitude")) item.getString("s_longitude")
                                            .toDouble() else 0.0

                                    tempAirportList.add(airport)
                                }
                            } else if (type == AutoCompleteType.CITY) {
                                val cityname =
                                    if (item.has("city")) item.getString("city") else ""
                                // Cities are kept or skipped by name, not by id. A nameless entry
                                // is dropped, while a named one may still have an empty id.
                                if (cityname != "") {
                                    val city = City("")
                                    city.city = cityname
                                    city.cityId =
                                        if (item.has("cityid")) item.getString("cityid") else ""
                                    city.state =
                                        if (item.has("state")) item.getString("state") else ""
                                    city.country =
                                        if (item.has("country")) item.getString("country") else ""
                                    city.countryCode =
                                        if (item.has("countrycode")) item.getString("countrycode") else ""
                                    city.location = Location("")
                                    // Coordinates are used only when both are present and
                                    // non-empty. Otherwise the new Location keeps 0.0 for both,
                                    // the same values itemSelected sends for a city without a
                                    // location.
                                    if (item.has("latitude") && item.has("longitude")) {
                                        val latitude = item.getString("latitude")
                                        val longitude = item.getString("longitude")
                                        if (latitude != "" &&
                                            longitude != ""
                                        ) {
                                            city.location.latitude = latitude.toDouble()
                                            city.location.longitude = longitude.toDouble()
                                        }
                                    }
                                    tempCityList.add(city)
                                }
                            }
                        }
                        // For CURRENCY or PACKINGTEMPLATE no branch above matched, so no list
                        // changes here.
                        if (type == AutoCompleteType.AIRLINE) {
                            airlineList.clear()
                            airlineList.addAll(tempAirlineList)
                            adapter.notifyDataSetChanged()
                        } else if (type == AutoCompleteType.AIRPORT) {
                            airportList.clear()
                            airportList.addAll(tempAirportList)
                            adapter.notifyDataSetChanged()
                        } else if (type == AutoCompleteType.CITY) {
                            cityList.clear()
                            cityList.addAll(tempCityList)
                            adapter.notifyDataSetChanged()
                        }
                        hideProgress()
                    } catch (e: Exception) {
                        // The logged size is the number of cities parsed before the failure.
                        logd("Err: ${tempCityList.size}, ${e.localizedMessage}")
                    }
                }
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * The spinner is an image loaded into imgLoading, not a progress view; hideProgress swaps in a
     * blank image in the same view. Load errors are ignored so a failed image load does not
     * interrupt the search.
     */
    private fun showProgress() {
        try {
            Glide.with(this).load(R.mipmap.spinner)
                    .into(binding.imgLoading) } catch (e: Exception) {}

    }

    /**
     * Called both from the search's error handler and after a successful list swap.
     */
    internal fun hideProgress() {
        try {
            Glide.with(this).load(R.mipmap.blank_200)
                    .into(binding.imgLoading)
        }
        catch (e: Exception) {}
    }


}
