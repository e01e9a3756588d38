/*
 * Holds one airport's profile, city, star ratings, weather, arrival and departure boards and shop
 * list, filled from JSON web responses, with the profile cached in SharedPreferences. fetchAirport
 * fills the profile from the server, saveDataToPrefs stores it with a timestamp, and
 * loadDataFromPrefs restores it only while that timestamp is under half an hour old. getSchedules,
 * fetchFoodShops and updateWeatherAndRating build their URLs from iata, so iata must be set first,
 * and the schedule boards also copy the airport's city and title into every flight. Every network
 * read is a blocking URL.readBytes call on the caller's thread.
 */
package com.garvero.airport.common

import android.location.Location
import java.net.URL
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import android.content.SharedPreferences

/**
 * The lateinit city, ratings and weather have no value until fetchAirport or loadFromPrefs sets
 * them. saveDataToPrefs reads all three and throws UninitializedPropertyAccessException before
 * that.
 */
class Airport {
    var iata                : String            = ""
    var icao                : String            = ""
    var title               : String            = ""
    var address             : String            = ""
    var phone               : String            = ""
    var email               : String            = ""
    var url                 : String            = ""
    var facebook            : String            = ""
    var twitter             : String            = ""
    var wiki                : String            = ""
    var wikiExtract         : String            = ""
    var foundedDate         : String            = ""
    var passengers          : String            = ""
    var cargo               : String            = ""
    var aircrafts           : String            = ""
    lateinit var city       : City
    var arrivals            : ArrayList<FlightSchedule> = ArrayList()
    var departures          : ArrayList<FlightSchedule> = ArrayList()
    /**
     * Set only by getSchedules from LocalTime.now(), so each holds a wall-clock time with no date.
     */
    lateinit var arrivalsLastUpdated : LocalTime
    lateinit var departuresLastUpdated : LocalTime
    var hasFoodShops        : Boolean           = false
    var hasTimetable        : Boolean           = false
    var foodshops_url       : String            = ""
    var lounges_url         : String            = ""
    lateinit var ratings    : Ratings
    lateinit var weather    : Weather
    var foodShops           : ArrayList<FoodShop> = ArrayList()
    /**
     * Defaults to true and is restored as true whenever the show_ads key is absent.
     */
    var showIAds            : Boolean           = true

    fun loadDataFromPrefs(prefs: SharedPreferences?): Boolean {
        // prefs!! throws NullPointerException on a null argument. A missing timestamp reads as 0,
        // so diff is the whole epoch time and the cache counts as stale.
        val lastUpdated = prefs!!.getLong("airport_lastupd",0)
        val diff = Date().time - lastUpdated
        // 1000*60*30 is 1,800,000 ms, so data saved 20 minutes ago (diff 1,200,000) is loaded and
        // data saved 40 minutes ago is not.
        if (diff > (1000*60*30)) {  // Half an hour old data
            logd("Last Updated (${lastUpdated}) Difference is ${diff.toString()} needs update.")
            return false
        } else {
            logd("load saved.")
            // A fresh timestamp without an airport_iata key still returns false, so the caller
            // fetches again.
            if (prefs.contains("airport_iata")) {
                loadFromPrefs(prefs)
                return true
            }
        }
        return false
    }

    /**
     * Overwrites every field and builds new City, Ratings and Weather objects, with no age check
     * of its own. Missing strings come back as "", hasTimetable defaults to true and the
     * hasfoodshop flag to false.
     */
    fun loadFromPrefs(prefs: SharedPreferences) {
        iata = prefs.getString("airport_iata","")!!
        icao = prefs.getString("airport_icao", "")!!
        title = prefs.getString("airport_title", "")!!
        address = prefs.getString("airport_address", "")!!
        phone = prefs.getString("airport_phone", "")!!
        email = prefs.getString("airport_email", "")!!
        url = prefs.getString("airport_url", "")!!
        facebook = prefs.getString("airport_facebook", "")!!
        twitter = prefs.getString("airport_twitter", "")!!
        wiki = prefs.getString("airport_wiki", "")!!
        wikiExtract = prefs.getString("airport_wiki_extract", "")!!
        foundedDate = prefs.getString("airport_founded", "")!!
        passengers = prefs.getString("airport_passengers", "")!!
        aircrafts = prefs.getString("airport_aircrafts", "")!!
        cargo = prefs.getString("airport_cargo", "")!!
        hasFoodShops = prefs.getBoolean("airport_hasfoodshop", false)
        hasTimetable = prefs.getBoolean("airport_hastimetable", true)
        foodshops_url = prefs.getString("airport_foodshops_url", "")!!
        lounges_url = prefs.getString("airport_lounges_url", "")!!
        showIAds = if (prefs.contains("show_ads")) prefs.getBoolean("show_ads", true) else true

        city = City(prefs.getString("airport_cityid", "")!!)
        city.city = prefs.getString("airport_city", "")!!
        city.state = prefs.getString("airport_state", "")!!
        city.country = prefs.getString("airport_country", "")!!
        city.countryCode = prefs.getString("airport_countrycode", "")!!
        // Coordinates were saved as Float, so they return rounded to float precision.
        city.location = Location("")
        city.location.latitude = prefs.getFloat("airport_lat", 0f).toDouble()
        city.location.longitude = prefs.getFloat("airport_long", 0f).toDouble()
        city.timezoneID = prefs.getString("airport_timezone", "")!!

        ratings = Ratings(iata)
        ratings.oneStarCount = prefs.getInt("airport_rating_1",0)
        ratings.twoStarCount = prefs.getInt("airport_rating_2",0)
        ratings.threeStarCount = prefs.getInt("airport_rating_3",0)
        ratings.fourStarCount = prefs.getInt("airport_rating_4",0)
        ratings.fiveStarCount = prefs.getInt("airport_rating_5",0)

        weather = Weather(iata)
        weather.temp = prefs.getFloat("airport_temp",0f).toDouble()
        weather.tempMin = prefs.getFloat("airport_temp_min",0f).toDouble()
        weather.tempMax = prefs.getFloat("airport_temp_max",0f).toDouble()
        // Any stored value other than "c" gives Fahrenheit. saveDataToPrefs only ever writes "c"
        // or "f".
        weather.temperatureFormat = if (prefs.getString("airport_temp_format","c") == "c")
                                        TemperatureFormat.CELSIUS
                                    else
                                        TemperatureFormat.FAHRENHEIT

        weather.iconID = prefs.getString("airport_temp_icon","")!!
        weather.statusCode = prefs.getString("airport_temp_code","")!!
        weather.title = prefs.getString("airport_temp_title","")!!
        weather.subTitle = prefs.getString("airport_temp_subtitle","")!!
    }

    /**
     * All keys go through one editor and are committed with apply(), which updates the in-memory
     * preferences at once and writes to disk in the background. Always returns true.
     */
    fun saveDataToPrefs(prefs: SharedPreferences?): Boolean {
        val editor = prefs!!.edit()
        editor.putString("airport_iata", iata)
        editor.putString("airport_icao", icao)
        editor.putString("airport_title", title)
        editor.putString("airport_address", address)
        editor.putString("airport_phone", phone)
        editor.putString("airport_email", email)
        editor.putString("airport_url", url)
        editor.putString("airport_facebook", facebook)
        editor.putString("airport_twitter", twitter)
        editor.putString("airport_wiki", wiki)
        editor.putString("airport_wiki_extract", wikiExtract)
        editor.putString("airport_founded", foundedDate)
        editor.putString("airport_passengers", passengers)
        editor.putString("airport_aircrafts", aircrafts)
        editor.putString("airport_cargo", cargo)
        editor.putBoolean("airport_hasfoodshop", hasFoodShops)
        editor.putBoolean("airport_hastimetable", hasTimetable)
        editor.putString("airport_foodshops_url", foodshops_url)
        editor.putString("airport_lounges_url", lounges_url)
        editor.putBoolean("show_ads", showIAds)

        editor.putString("airport_cityid", city.cityId)
        editor.putString("airport_city", city.city)
        editor.putString("airport_state", city.state)
        editor.putString("airport_country", city.country)
        editor.putString("airport_countrycode", city.countryCode)
        editor.putFloat("airport_lat", city.location.latitude.toFloat())
        editor.putFloat("airport_long", city.location.longitude.toFloat())
        editor.putString("airport_timezone", city.timezoneID)

        editor.putInt("airport_rating_1",ratings.oneStarCount)
        editor.putInt("airport_rating_2",ratings.twoStarCount)
        editor.putInt("airport_rating_3",ratings.threeStarCount)
        editor.putInt("airport_rating_4",ratings.fourStarCount)
        editor.putInt("airport_rating_5",ratings.fiveStarCount)

        editor.putFloat("airport_temp",weather.temp.toFloat())
        editor.putFloat("airport_temp_min",weather.tempMin.toFloat())
        editor.putFloat("airport_temp_max",weather.tempMax.toFloat())
        editor.putString("airport_temp_format",if(weather.temperatureFormat == TemperatureFormat.FAHRENHEIT) "f" else "c")
        editor.putString("airport_temp_icon",weather.iconID)
        editor.putString("airport_temp_code",weather.statusCode)
        editor.putString("airport_temp_title",weather.title)
        editor.putString("airport_temp_subtitle",weather.subTitle)

        // loadDataFromPrefs measures age against this timestamp, so every save restarts the
        // half-hour window.
        editor.putLong("airport_lastupd",Date().time)
        // The count is read from prefs, not from the pending editor, so it reflects the last
        // applied value and each call adds one.
        val count = prefs.getInt("airport_loaded_count", 0)
        editor.putInt("airport_loaded_count", count + 1)

        logd("Airport loaded ${count + 1} times.")
        editor.apply()
        return true
    }

    /**
     * iata is kept, so later fetches still target the same airport. Weather and ratings are not
     * touched. hasTimetable becomes false here, while loadFromPrefs and fetchAirport default it to
     * true.
     */
    fun clearData() {
        icao            = ""
        title           = ""
        address         = ""
        phone           = ""
        email           = ""
        url             = ""
        facebook        = ""
        twitter         = ""
        wiki            = ""
        wikiExtract     = ""
        foundedDate     = ""
        passengers      = ""
        cargo           = ""
        aircrafts       = ""
        hasFoodShops    = false
        hasTimetable    = false
        foodshops_url   = ""
        lounges_url     = ""
        try {
            // city is lateinit. If it is unset, the exception is swallowed and nothing here is
            // cleared. The update times are shifted only once a schedule has set them.
            if (city.isLocationInitialized()) {
                arrivals.clear()
                departures.clear()
                // LocalTime has no date and wraps at midnight, so 14:00 minus 20 hours gives
                // 18:00.
                if (::arrivalsLastUpdated.isInitialized) arrivalsLastUpdated = arrivalsLastUpdated.minusHours(20)
                if (::departuresLastUpdated.isInitialized) departuresLastUpdated = departuresLastUpdated.minusHours(20)
                city.cityId     = ""
                city.city       = ""
                city.state      = ""
                city.country    = ""
                city.countryCode = ""
                city.timezoneID = ""
                foodShops.clear()
            }
        } catch (e: Exception) {

        }
    }

    @Suppress("DEPRECATION")
    fun updateWeatherAndRating() {
        if (iata != "") {
            val updateWeatherURL = makeUpdateWeather(iata)
            // readBytes reads the whole response into memory, and IOExceptions propagate to the
            // caller.
            val weatherData = String(URL(updateWeatherURL).readBytes(),Charsets.UTF_8)
            if (weatherData != "") {
                val jsonObject = JSONObject(weatherData)
                setRating(jsonObject)
                setWeather(jsonObject)
            }
        }
    }

    /**
     * The argument only builds the URL. this.iata is then taken from s_code, and becomes "" if
     * that key is absent. Each array element overwrites the same fields, so with several elements
     * the last one wins and an empty array changes nothing. Missing text falls back to "", except
     * phone, email, founded date, passengers, aircrafts and cargo, which fall back to "-".
     */
    fun fetchAirport(iata: String) {
        val airportURL = makeGetAirportURL(iata, "singleairport")
        val response = String(URL(airportURL).readBytes(), Charsets.UTF_8)
        val jsonArray = JSONArray(response)

        for ( i in 0..(jsonArray.length()-1)) {
            val jsonObj = jsonArray.getJSONObject(i)
            this.iata    = if (jsonObj.has("s_code"))    jsonObj.getString("s_code")    else ""
            this.icao    = if (jsonObj.has("s_icao_code")) jsonObj.getString("s_icao_code") else ""
            this.title   = if (jsonObj.has("s_title"))   jsonObj.getString("s_title")   else ""
            this.address = if (jsonObj.has("s_address")) jsonObj.getString("s_address") else ""
            this.phone   = if (jsonObj.has("phone"))     jsonObj.getString("phone")     else "-"
            this.email   = if (jsonObj.has("s_email"))   jsonObj.getString("s_email")   else "-"
            this.url     = if (jsonObj.has("s_url"))     jsonObj.getString("s_url")     else ""
            this.facebook = if (jsonObj.has("facebook")) jsonObj.getString("facebook") else ""
            this.twitter  = if (jsonObj.has("twitter"))  jsonObj.getString("twitter")  else ""
            this.wiki     = if (jsonObj.has("wiki"))     jsonObj.getString("wiki")     else ""
            this.wikiExtract = if (jsonObj.has("s_wiki_extract")) jsonObj.getString("s_wiki_extract") else ""
            this.foundedDate = if (jsonObj.has("s_founded_date")) jsonObj.getString("s_founded_date") else "-"
            this.passengers = if (jsonObj.has("passengers")) jsonObj.getString("passengers") else "-"
            this.aircrafts  = if (jsonObj.has("aircrafts"))  jsonObj.getString("aircrafts") else "-"
            this.cargo      = if (jsonObj.has("cargo"))      jsonObj.getString("cargo") else "-"
            this.hasFoodShops = if (jsonObj.has("hasfoodshoplist")) jsonObj.getBoolean("hasfoodshoplist") else false
            this.hasTimetable = if (jsonObj.has("has_timetable")) jsonObj.getBoolean("has_timetable") else true
            this.foodshops_url = if (jsonObj.has("foodshops_url")) jsonObj.getString("foodshops_url") else ""
            this.lounges_url = if (jsonObj.has("s_lounge_url")) jsonObj.getString("s_lounge_url") else ""

            // getString throws JSONException when s_cityid is absent. By then the airport fields
            // above have already been overwritten.
            val city_ID = jsonObj.getString("s_cityid")

            city = City(city_ID)
            city.city        = if (jsonObj.has("s_city"))        jsonObj.getString("s_city") else ""
            city.state       = if (jsonObj.has("s_state"))       jsonObj.getString("s_state") else ""
            city.country     = if (jsonObj.has("s_country"))     jsonObj.getString("s_country") else ""
            city.countryCode = if (jsonObj.has("s_countrycode")) jsonObj.getString("s_countrycode") else ""
            city.location    = Location("")
            city.location.latitude   = if (jsonObj.has("s_latitude"))  jsonObj.getString("s_latitude").toDouble()  else 0.0
            city.location.longitude  = if (jsonObj.has("s_longitude")) jsonObj.getString("s_longitude").toDouble() else 0.0
            city.timezoneID          = if (jsonObj.has("s_timezone"))  jsonObj.getString("s_timezone") else ""

            // A fresh Ratings discards earlier counts. Only setRating, through
            // updateWeatherAndRating, fills them.
            ratings = Ratings(this.iata)

            // Weather comes from the same element as the airport fields.
            setWeather(jsonObj)
        }
    }

    /**
     * Always replaces weather with a new object keyed by the current iata. Temperatures are parsed
     * from strings, so non-numeric text throws NumberFormatException. The format is forced to
     * Celsius whatever was loaded before.
     */
    private fun setWeather( jsonObj : JSONObject) {
        weather = Weather(iata)
        weather.temp     = if (jsonObj.has("temp"))     jsonObj.getString("temp").toDouble() else 0.0
        weather.tempMin  = if (jsonObj.has("tempMin"))  jsonObj.getString("tempMin").toDouble() else 0.0
        weather.tempMax  = if (jsonObj.has("tempMax"))  jsonObj.getString("tempMax").toDouble() else 0.0
        weather.temperatureFormat = TemperatureFormat.CELSIUS
        weather.iconID   = if (jsonObj.has("icon"))     jsonObj.getString("icon") else ""
        weather.statusCode = if (jsonObj.has("weatherCode"))     jsonObj.getString("weatherCode") else ""
        weather.title    = if (jsonObj.has("weatherTitle"))  jsonObj.getString("weatherTitle") else ""
        weather.subTitle = if (jsonObj.has("weatherDesc"))   jsonObj.getString("weatherDesc") else ""
    }

    /**
     * Without a ratings key the previous ratings object stays untouched. An empty array zeroes all
     * five counts. Otherwise each entry sets the count for its stars value, so
     * [{"stars":"5","total_rates":"12"}] sets fiveStarCount to 12. Stars outside "1" to "5" are
     * ignored, a repeated star value keeps the later entry, and a non-integer total_rates throws
     * NumberFormatException.
     */
    private fun setRating( jsonObj : JSONObject ) {
        if (jsonObj.has("ratings")) {
            ratings = Ratings(iata)
            val ratingAry = jsonObj.getJSONArray("ratings")
            if (ratingAry.length() <= 0) {
                ratings.oneStarCount    = 0
                ratings.twoStarCount    = 0
                ratings.threeStarCount  = 0
                ratings.fourStarCount   = 0
                ratings.fiveStarCount   = 0
            } else {
                for (i in 0..(ratingAry.length() - 1)) {
                    val oneRate = ratingAry.getJSONObject(i)
                    when (oneRate.getString("stars")) {
                        "1" -> ratings.oneStarCount = oneRate.getString("total_rates").toInt()
                        "2" -> ratings.twoStarCount = oneRate.getString("total_rates").toInt()
                        "3" -> ratings.threeStarCount = oneRate.getString("total_rates").toInt()
                        "4" -> ratings.fourStarCount = oneRate.getString("total_rates").toInt()
                        "5" -> ratings.fiveStarCount = oneRate.getString("total_rates").toInt()
                    }
                }
            }
        }
    }

    /**
     * scheduleType is used as the JSON key for the first flight's time. It also picks which side
     * is the remote city, which time places flights into sections, and which list is replaced.
     * Returns false only for an exact "[]" body, leaving the current list and its timestamp alone.
     * Network and parse errors outside the per-flight city block propagate.
     */
    fun getSchedules(scheduleType: String) : Boolean {
        var timeSectionSizeHrs = 6
        var duration: Duration
        var missingCitiesAry : ArrayList<String> = ArrayList()
        val schedules : ArrayList<FlightSchedule> = ArrayList()

        logd(makeScheduleURL(iata, scheduleType))
        val scheduleResponse = String(URL(makeScheduleURL(iata, scheduleType)).readBytes(), Charsets.UTF_8)
        // Only the exact text "[]" counts as empty. Anything else goes to the JSON parser.
        if (scheduleResponse == "[]") return  false
        val scheduleResponseAry = JSONArray(scheduleResponse)
        // The first element must hold an object under the scheduleType key with scheduledTime, or
        // JSONException ends the fetch. That time is parsed as an ISO local date-time with no
        // offset and anchors every section.
        val firstScheduledStr = scheduleResponseAry.getJSONObject(0).getJSONObject(scheduleType).getString("scheduledTime")
        // Section length by flight count: up to 100 gives 6 hours, 101 to 200 gives 3, 201 to 299
        // stays 6, and 300 or more gives 1. For example, 150 flights give 3-hour sections.
        if (scheduleResponseAry.length() >  100 && scheduleResponseAry.length() <= 200) timeSectionSizeHrs = 3
        if (scheduleResponseAry.length() >= 300) timeSectionSizeHrs = 1

        // Only logged: 12/6 = 2, 12/3 = 4, 12/1 = 12.
        val numSections = 12 / timeSectionSizeHrs
        val firstScheduleDate = LocalDateTime.parse(firstScheduledStr)
        var  currentSection = 0

        logd("Number of entries: ${scheduleResponseAry.length()}, Number of Sections : $numSections")
        for (i in 0..(scheduleResponseAry.length()-1)) {
            val flightObj = scheduleResponseAry.getJSONObject(i)
            val schedule = FlightSchedule(scheduleType)
            schedule.status = if (flightObj.has("status")) flightObj.getString("status") else ""
            
            // Times, gates and cities are filled only when a departure object exists. If it exists
            // but arrival does not, getJSONObject throws and the whole fetch fails.
            if (flightObj.has("departure")) {
                val departureObj = flightObj.getJSONObject("departure")
                val arrivalObj   = flightObj.getJSONObject("arrival")
                schedule.depIata    = if (departureObj.has("iataCode"))   departureObj.getString("iataCode") else ""
                schedule.depTitle   = if (departureObj.has("s_title"))    departureObj.getString("s_title")  else ""
                schedule.depTerminal = if (departureObj.has("terminal"))  departureObj.getString("terminal") else ""
                schedule.depGate     = if (departureObj.has("gate"))      departureObj.getString("gate") else ""
                if (departureObj.has("scheduledTime"))
                    schedule.depScheduled = LocalDateTime.parse(departureObj.getString("scheduledTime"))
                // A missing or empty estimatedTime falls back to the scheduled time, so sections
                // and zoned times then use the scheduled time.
                if (departureObj.has("estimatedTime") && departureObj.getString("estimatedTime") != "")
                    schedule.depEstimated = LocalDateTime.parse(departureObj.getString("estimatedTime"))
                else
                    schedule.depEstimated = schedule.depScheduled
                schedule.depActual = if (departureObj.has("actualTime")) departureObj.getString("actualTime") else ""
                schedule.depEstRunway = if (departureObj.has("estimatedRunway")) departureObj.getString("estimatedRunway") else ""
                schedule.depActualRunway = if (departureObj.has("actualRunway")) departureObj.getString("actualRunway") else ""
                
                schedule.arrIata  = if (arrivalObj.has("iataCode")) arrivalObj.getString("iataCode") else ""
                schedule.arrTitle = if (arrivalObj.has("s_title"))  arrivalObj.getString("s_title")  else ""
                schedule.arrTerminal = if (arrivalObj.has("terminal")) arrivalObj.getString("terminal") else ""
                schedule.arrGate = if (arrivalObj.has("gate"))    arrivalObj.getString("gate") else ""
                schedule.arrBaggage = if (arrivalObj.has("baggage")) arrivalObj.getString("baggage") else ""
                if (arrivalObj.has("scheduledTime"))
                    schedule.arrScheduled = LocalDateTime.parse(arrivalObj.getString("scheduledTime"))
                if (arrivalObj.has("estimatedTime") && arrivalObj.getString("estimatedTime") != "")
                    schedule.arrEstimated = LocalDateTime.parse(arrivalObj.getString("estimatedTime"))
                else
                    schedule.arrEstimated = schedule.arrScheduled
                schedule.arrActual = if (arrivalObj.has("actualTime")) arrivalObj.getString("actualTime") else ""
                schedule.arrEstRunway = if (arrivalObj.has("estimatedRunway")) arrivalObj.getString("estimatedRunway") else ""
                schedule.arrActualRunway = if (arrivalObj.has("actualRunway")) arrivalObj.getString("actualRunway") else ""

                // Any exception in this block is swallowed and the flight is still added, with
                // whatever city fields were set before the failure and no zoned times. Causes
                // include an unknown or empty zone ID, a null time hitting !!, or a non-numeric
                // coordinate.
                try {
                    if (scheduleType == "arrival") {
                        schedule.depCity     = City(if (departureObj.has("s_cityid")) departureObj.getString("s_cityid") else "")
                        schedule.depCity.city = if (departureObj.has("s_city")) departureObj.getString("s_city") else ""
                        // The remote airport's IATA code is collected for reporting after the loop
                        // whenever its city name is missing. The same code can be added many
                        // times, and an empty code is added too.
                        if (schedule.depCity.city == "") missingCitiesAry.add(schedule.depIata)
                        schedule.depCity.country = if (departureObj.has("s_country")) departureObj.getString("s_country") else ""
                        schedule.depCity.countryCode = if (departureObj.has("s_countrycode")) departureObj.getString("s_countrycode") else ""
                        if (departureObj.has("s_latitude")) {
                            schedule.depCity.location = Location("")
                            if (departureObj.has("s_latitude"))  schedule.depCity.location.latitude = departureObj.getString("s_latitude").toDouble()
                            if (departureObj.has("s_longitude")) schedule.depCity.location.longitude = departureObj.getString("s_longitude").toDouble()
                        }
                        schedule.depCity.timezoneID = if (departureObj.has("s_timezone")) departureObj.getString("s_timezone") else ""
                        // The local side copies this airport's city. location is the same Location
                        // object, not a copy, so changing one changes the other.
                        schedule.arrCity     = City(city.cityId)
                        schedule.arrCity.city   = city.city
                        schedule.arrCity.state = city.state
                        schedule.arrCity.country = city.country
                        schedule.arrCity.countryCode = city.countryCode
                        schedule.arrCity.location = city.location
                        schedule.arrCity.timezoneID = city.timezoneID
                        // The airport's own title replaces any s_title the JSON gave for this
                        // side.
                        schedule.arrTitle = this.title
                        // atZone attaches each city's zone to the local date-time as given,
                        // without shifting the clock time.
                        schedule.arrZonedTime = schedule.arrEstimated!!.atZone(ZoneId.of(schedule.arrCity.timezoneID))
                        schedule.depZonedTime = schedule.depEstimated!!.atZone(ZoneId.of(schedule.depCity.timezoneID))

                    } else {  // departure
                        // Mirror of the arrival branch: this airport is the departure side and the
                        // arrival city comes from JSON.
                        schedule.depCity     = City(city.cityId)
                        schedule.depCity.city = city.city
                        schedule.depCity.state = city.state
                        schedule.depCity.country = city.country
                        schedule.depCity.countryCode = city.countryCode
                        schedule.depCity.location = city.location
                        schedule.depCity.timezoneID = city.timezoneID
                        schedule.depTitle = this.title
                        schedule.arrCity = City(if (arrivalObj.has("s_cityid")) arrivalObj.getString("s_cityid") else "")
                        schedule.arrCity.city = if (arrivalObj.has("s_city")) arrivalObj.getString("s_city") else ""
                        if (schedule.arrCity.city == "") missingCitiesAry.add(schedule.arrIata)
                        schedule.arrCity.country = if (arrivalObj.has("s_country")) arrivalObj.getString("s_country") else ""
                        schedule.arrCity.countryCode = if (arrivalObj.has("s_countrycode")) arrivalObj.getString("s_countrycode") else ""

                        if (arrivalObj.has("s_latitude")) {
                            schedule.arrCity.location = Location("")
                            if (arrivalObj.has("s_latitude"))  schedule.arrCity.location.latitude = arrivalObj.getString("s_latitude").toDouble()
                            if (arrivalObj.has("s_longitude")) schedule.arrCity.location.longitude = arrivalObj.getString("s_longitude").toDouble()
                        }
                        schedule.arrCity.timezoneID = if (arrivalObj.has("s_timezone")) arrivalObj.getString("s_timezone") else ""
                        schedule.arrZonedTime = schedule.arrEstimated!!.atZone(ZoneId.of(schedule.arrCity.timezoneID))
                        schedule.depZonedTime = schedule.depEstimated!!.atZone(ZoneId.of(schedule.depCity.timezoneID))
                    }
                } catch (e: Exception) {

                }

            }

            // An empty JSONObject stands in for a missing airline or flight object, so every has()
            // check fails and the fields become "".
            val airlineObj      = if (flightObj.has("airline")) flightObj.getJSONObject("airline") else JSONObject()
            val flightNumberObj = if (flightObj.has("flight"))  flightObj.getJSONObject("flight") else JSONObject()
            schedule.airlineName = if (airlineObj.has("name")) airlineObj.getString("name") else ""
            schedule.airlineIata = if (airlineObj.has("iataCode")) airlineObj.getString("iataCode") else ""
            schedule.airlineNumber = if (flightNumberObj.has("number")) flightNumberObj.getString("number") else ""
            schedule.airlineIataNumber = if (flightNumberObj.has("iataNumber")) flightNumberObj.getString("iataNumber") else ""

            // A flight with no estimated time for this board skips the header check and joins the
            // current section.
            if ((if (scheduleType == "departure") schedule.depEstimated else schedule.arrEstimated) != null) {  // add a section header when the flight falls into the next time section
                val scheduledTime = if (scheduleType == "departure") schedule.depEstimated else schedule.arrEstimated
                duration = Duration.between(firstScheduleDate, scheduledTime)
                val durSeconds = duration.toMillis()/1000
                // A header opens the next section once the flight is at least size × section hours
                // past the first flight, e.g. with 3-hour sections, first flight at 08:00 and this
                // one at 11:30, 12600 s ≥ 10800 s, so the header for 11:00 – 14:00 is added. The
                // first flight always opens section 0. A later flight gets the header of its own
                // section, so a section that no flight reaches gets no header.
                if ( (durSeconds >= (60*60*timeSectionSizeHrs*currentSection)) || (i == 0) ) {
                    // The first flight stays in section 0 even if its estimated time differs from
                    // the anchor. Later flights jump straight to their own section by integer
                    // division. Continuing the existing example, a following flight at 17:10 is
                    // 33000 s in, and 33000/10800 = 3 gives the header 17:00 to 20:00, skipping
                    // the empty section between.
                    if (i > 0) currentSection = (durSeconds/(60*60*timeSectionSizeHrs)).toInt()
                    val sectionSchedule = FlightSchedule(scheduleType)
                    sectionSchedule.isSection = true
                    // Headers are offsets from the first scheduled time, not rounded to the hour,
                    // so a first flight at 08:20 with 6-hour sections gives 08:20 to 14:20.
                    val st = firstScheduleDate.plusHours((currentSection * timeSectionSizeHrs).toLong())
                    val nd = st.plusHours(timeSectionSizeHrs.toLong())
                    var format = DateTimeFormatter.ofPattern("HH:mm")
                    val firstFormat = DateTimeFormatter.ofPattern("MMM dd, HH:mm")
                    // The end label drops the month and day when the section ends on the same day.
                    // When it crosses a day it keeps the day, so a 6-hour section from Mar 05
                    // 22:00 reads "Mar 05, 22:00  -  06, 04:00". Month names follow the default
                    // locale.
                    if (st.dayOfMonth != nd.dayOfMonth) {
                        format = DateTimeFormatter.ofPattern("dd, HH:mm")
                    } else {
                        if (st.month != nd.month) {
                            format = DateTimeFormatter.ofPattern("MMM dd, HH:mm")
                        }
                    }
                    sectionSchedule.sectionTitle = "${st.format(firstFormat)}  -  ${nd.format(format)}"
                    schedules.add(sectionSchedule)
                    // The next header needs a flight at or past the start of the following
                    // section.
                    currentSection+=1
                }
            }
            // The header is added before the flight that opened it, so each header precedes its
            // flights in the list.
            schedules.add(schedule)
        }
        // The list is replaced with a new ArrayList, not changed in place, so references to the
        // old list keep the old flights. Any other scheduleType builds a list and then drops it.
        if (scheduleType == "arrival") {
            arrivals = schedules
            arrivalsLastUpdated = LocalTime.now()
        } else if (scheduleType == "departure"){
            departures = schedules
            departuresLastUpdated = LocalTime.now()
        }

        // Runs even when nothing is missing, and any failure is ignored so the board still counts
        // as loaded.
        try { WebportAPI().reportMissingAirports(missingCitiesAry) } catch (e: Exception) {}

        return true
    }

    /**
     * The list is cleared before the empty check, so a "[]" body leaves it empty and returns
     * false. A parse error partway through leaves only the shops added so far. A type of "food"
     * gives DINE, and any other or missing type gives SHOP.
     */
    fun fetchFoodShops() : Boolean {
        logd("Requesting FoodShops" + makeFoodShopsURL(iata))
        val response : String = String(URL(makeFoodShopsURL(iata)).readBytes(),Charsets.UTF_8)
        foodShops.clear()
        if (response == "[]") return false
        val foodShopsAry = JSONArray(response)
        for (i in 0..(foodShopsAry.length()-1)) {
            val foodShopItem = foodShopsAry.getJSONObject(i)
            var shopType = FoodShopTypes.SHOP
            if (foodShopItem.has("type"))
                if (foodShopItem.getString("type") == "food") shopType = FoodShopTypes.DINE

            val foodShop = FoodShop(shopType)
            foodShop.name           = if (foodShopItem.has("shop_name"))    foodShopItem.getString("shop_name") else ""
            foodShop.location       = if (foodShopItem.has("location"))     foodShopItem.getString("location") else ""
            foodShop.displayTag     = if (foodShopItem.has("display_tag1")) foodShopItem.getString("display_tag1") else ""
            foodShop.timing         = if (foodShopItem.has("timing"))       foodShopItem.getString("timing") else ""
            foodShop.shopPhone      = if (foodShopItem.has("phone"))        foodShopItem.getString("phone") else ""
            foodShop.description    = if (foodShopItem.has("desc"))         foodShopItem.getString("desc") else ""

            foodShops.add(foodShop)
        }

        return true
    }
}
