/*
 * Shared helpers for the airport app: view and keyboard utilities, connectivity checks, intents
 * for the dialer, browser and email, reads of the stored airport selection, a JSON round trip for
 * FlightSchedule, and builders for server request URLs. Most UI helpers catch and drop their
 * exceptions, so callers can use them without guarding. flightScheduleToString and
 * flightScheduleFromString are a matched pair: text written by the first is read back by the
 * second, and absent keys fall back to empty strings or derived values. The URL builders take
 * language, version and device type from Constants and the rest from their arguments.
 */
package com.garvero.airport.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.garvero.airport.MainActivity

import java.net.URLEncoder

import org.jetbrains.anko.alert
import org.json.JSONObject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Runs f once, on the first global layout pass after the call, whatever size the view has by then;
 * use afterMeasured when a non-zero size is needed.
 */
fun View.waitForLayout(f: () -> Unit) {
    val vto = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
                // The listener removes itself before calling f, so f does not run again on later
                // layout passes, including any that f itself triggers.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

/**
 * Extends the [View] class to provide an extension to run a lambda function
 * after the global layout has been performed.
 */
inline fun View.afterMeasured(crossinline f: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes that leave the view at zero width or height are skipped and the
            // listener stays registered. For example, a view that is still GONE on the first pass
            // is skipped, and f runs on the first later pass where both sizes are positive.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

/**
 * Extends the [ViewGroup] class to provide an easy inflate
 * function for any child views.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // The parent is passed so the layout's root parameters resolve against this ViewGroup; with
    // attachToRoot false the caller must add the returned view itself.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * True for any non-zero code from getConnectionType. A network whose transports are none of wifi,
 * cellular or VPN maps to 0 and counts here as not connected.
 */
fun Context.isConnected(): Boolean {
    return getConnectionType(this) != 0
}

/**
 * Get the type of the active network connection
 * @param context app context
 */
fun getConnectionType(context: Context): Int {
    // Stays 0 when the service, the active network or its capabilities are null, or when none of
    // the checked transports match.
    var result = 0 // Returns connection type. 0: none; 1: mobile data; 2: wifi; 3: vpn

    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm?.run {
            // The checks run in order, so the first match wins: a network that reports both WIFI
            // and VPN transports yields 2, not 3.
            cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    result = 2
                } else if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    result = 1
                } else if (hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    result = 3
                }
            }
        }
    } else {
        cm?.run {
            // Below API 23 the active network's legacy type constant is used instead of transport
            // flags, mapped to the same codes.
            cm.activeNetworkInfo?.run {
                if (type == ConnectivityManager.TYPE_WIFI) {
                    result = 2
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    result = 1
                } else if (type == ConnectivityManager.TYPE_VPN) {
                    result = 3
                }
            }
        }
    }
    return result
}

fun logd(text:String){
    // Every message goes under one fixed tag, so all of the app's debug lines can be filtered
    // together.
    Log.d("~AIRPORT_APP", text)
}

fun openDialer(context: Context, num:String){
    // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
    // call.
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$num")
    }
    // With no app that handles the intent, the call does nothing and the user gets no message.
    try {
        context.startActivity(intent)
    }catch (e:ActivityNotFoundException){

    }
}
/**
 * Unlike openDialer and composeEmail, there is no catch here, so an ActivityNotFoundException
 * reaches the caller.
 */
fun Context.openBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)

    startActivity(intent)
}

fun composeEmail(context:Context, addresses: Array<String>, subject: String = ""){
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // SENDTO with a bare mailto: URI limits the chooser to email apps; the recipients travel
        // in EXTRA_EMAIL, not in the URI.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, addresses)
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    try {
        context.startActivity(intent)
    }catch (e:ActivityNotFoundException){

    }
}

//Extension to show soft keyboard
fun EditText.showKeyboard() {
    // Focus is requested first so the input method targets this field; the call toggles the
    // keyboard rather than forcing it shown.
    try {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    } catch (e: Exception) {
        logd("showKeyboard error : " + e.toString())
    }

}
//Extension to hide soft keyboard
fun EditText.hideKeyboard() {
    try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard tied to this field's window; any failure is silently ignored.
        imm.hideSoftInputFromWindow(getWindowToken(), 0)
    } catch (e: Exception) {

    }
}
fun Fragment.hideKeyboard(){
    try {
        // Uses the fragment's root view for the window token. Before the view exists, or once the
        // fragment is detached from its activity, nothing happens.
        view?.apply {
            activity?.let {
                it.hideKeyboard(this)
            }
        }

    }catch (e:Exception){
    }
}
fun Fragment.changeMainActivityTitle(style: AirportTitleStyle, text:String = "", centerText:Boolean = false){
    try {
        // The cast throws when the host is not MainActivity or the activity is null; the catch
        // logs it, so the title simply stays unchanged.
        val ma = activity as MainActivity
        ma.changeTitle(text, style, centerText)
    }catch(e:Exception){
        logd("Error in title change ${e.toString()}")
    }
}
fun Activity.hideKeyboard() {
    try {
        // With nothing focused, a new unattached View is passed so the call still has a view to
        // work with.
        hideKeyboard(currentFocus ?: View(this))
    } catch (e: Exception) {

    }
}

fun Context.hideKeyboard(view: View) {
    try {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    } catch (e: Exception) {

    }
}

fun Context.showSimpleAlert(message:String, title:String){
    // Anko dialog with a single positive button whose empty handler only dismisses it.
    alert(message, title){
        positiveButton(android.R.string.yes){

        }
    }.show()
}

fun Context.currentLoadedIata():String{
    // Mode 0 opens the preference file as private to the app; the same file name and keys are read
    // by the two functions below.
    val prefs = getSharedPreferences("com.garvero.airport.prefsfile", 0)
    var iata = ""
    try {
        // An absent key returns the "" default. A key holding a non-string value throws, and the
        // catch keeps iata as "".
        iata = prefs.getString("airport_iata", "")!!
    }catch (e:Exception){
        logd(e.toString())

    }
    return iata
}

fun Context.currentLoadedCountryCode():String{
    val prefs = getSharedPreferences("com.garvero.airport.prefsfile", 0)
    var cc = ""
    try {
        // A missing key gives Constants.DEFAULT_COUNTRY_CODE, but if the read throws the result is
        // "" rather than that default.
        cc = prefs.getString("airport_countrycode", Constants.DEFAULT_COUNTRY_CODE)!!
    }catch (e:java.lang.Exception){
        logd(e.toString())
    }

    return cc
}

fun Context.currentLoadedCountry() : String {
    val prefs = getSharedPreferences("com.garvero.airport.prefsfile", 0)
    var cc = ""
    try {
        // Same pattern as currentLoadedCountryCode: a missing key yields
        // Constants.DEFAULT_COUNTRY, a failed read yields "".
        cc = prefs.getString("airport_country", Constants.DEFAULT_COUNTRY)!!
    }catch (e:java.lang.Exception){
        logd(e.toString())
    }

    return cc
}

fun View.getBitmapFromView(): Bitmap {

    // Uses the view's current size, so call it after layout, for example from afterMeasured;
    // Bitmap.createBitmap throws for a width or height of 0.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    if (background != null) {
        // Both branches fill white first, so transparent parts of the background or content come
        // out white in the bitmap rather than transparent.
        canvas.drawColor(Color.WHITE)
        background.draw(canvas)
    } else {
        canvas.drawColor(Color.WHITE)
    }
    // draw renders the view and its children on top of the white fill.
    draw(canvas)
    return bitmap
}

fun flightScheduleToString(fs:FlightSchedule):String{
    val jsonObject = JSONObject()
    // Writes three-digit milliseconds, so 9:05 exactly is written as T09:05:00.000 after the date;
    // LocalDateTime.parse in flightScheduleFromString reads this form back.
    val ldFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")

    jsonObject.apply {
        // In org.json a null value passed to put removes the key, so null string fields are simply
        // absent, and flightScheduleFromString turns them into "".
        put("scheduleType", fs.scheduleType)
        put("status", fs.status)
        put("depIata", fs.depIata)
        put("depTitle", fs.depTitle)
        put("depTerminal", fs.depTerminal)
        put("depGate", fs.depGate)
        // Schedule Time Info
        put("depScheduled", fs.depScheduled!!.format(ldFormatter))
        put("depEstimated", fs.depEstimated!!.format(ldFormatter))
        put("depActual", fs.depActual)
        put("depEstRunway", fs.depEstRunway)
        put("depActualRunway", fs.depActualRunway)
        // City Info
        put("depCityID", fs.depCity.cityId)
        put("depCity", fs.depCity.city)
        put("depState", fs.depCity.state)
        put("depCountry", fs.depCity.country)
        put("depCountryCode", fs.depCity.countryCode)
        put("depLatitude", fs.depCity.location.latitude)
        put("depLongitude", fs.depCity.location.longitude)
        put("depTimezoneID", fs.depCity.timezoneID)
        // Arr Info
        put("arrIata", fs.arrIata)
        put("arrTitle", fs.arrTitle)
        put("arrTerminal", fs.arrTerminal)
        put("arrGate", fs.arrGate)
        // Schedule Time Info
        put("arrScheduled", fs.arrScheduled!!.format(ldFormatter))
        put("arrEstimated", fs.arrEstimated!!.format(ldFormatter))
        put("arrActual", fs.arrActual)
        put("arrEstRunway", fs.arrEstRunway)
        put("arrActualRunway", fs.arrActualRunway)
        // City Info
        put("arrCityID", fs.arrCity.cityId)
        put("arrCity", fs.arrCity.city)
        put("arrState", fs.arrCity.state)
        put("arrCountry", fs.arrCity.country)
        put("arrCountryCode", fs.arrCity.countryCode)
        put("arrLatitude", fs.arrCity.location.latitude)
        put("arrLongitude", fs.arrCity.location.longitude)
        put("arrTimezoneID", fs.arrCity.timezoneID)
        // airline info
        put("airlineName", fs.airlineName)
        put("airlineIata", fs.airlineIata)
        put("airlineNumber", fs.airlineNumber)
        put("airlineIataNumber", fs.airlineIataNumber)
    }
    return jsonObject.toString()
}

fun flightScheduleFromString(jsonString:String):FlightSchedule{
    var schedule:FlightSchedule
    // Throws a JSONException on text that is not a JSON object.
    val jsonObject = JSONObject(jsonString)

    with(jsonObject){
        // scheduleType, depCityID and arrCityID are required: getString throws a JSONException
        // when they are missing. Every other key is optional.
        val scheduleType = getString("scheduleType")
        schedule = FlightSchedule(scheduleType)
        schedule.status = if(has("status")) getString("status") else ""
        schedule.depIata = if(has("depIata")) getString("depIata") else ""
        schedule.depTitle = if(has("depTitle")) getString("depTitle") else ""
        schedule.depTerminal = if(has("depTerminal")) getString("depTerminal") else ""
        schedule.depGate = if(has("depGate")) getString("depGate") else ""

        // Set all times
        if(has("depScheduled")){
            schedule.depScheduled = LocalDateTime.parse(getString("depScheduled"))
        }
        // A missing estimate falls back to the scheduled time. If depScheduled is also missing,
        // both stay null, and the schedule can then no longer be passed to flightScheduleToString.
        schedule.depEstimated = if(has("depEstimated")) LocalDateTime.parse(getString("depEstimated")) else schedule.depScheduled
        schedule.depActual = if(has("depActual")) getString("depActual") else ""
        schedule.depEstRunway = if(has("depEstRunway")) getString("depEstRunway") else ""
        schedule.depActualRunway = if(has("depActualRunway")) getString("depActualRunway") else ""

        // City info
        val cityId = getString("depCityID")
        schedule.depCity = City(cityId)
        schedule.depCity.city = if(has("depCity")) getString("depCity") else ""
        schedule.depCity.state = if(has("depState")) getString("depState") else ""
        schedule.depCity.country = if(has("depCountry")) getString("depCountry") else ""
        schedule.depCity.countryCode = if(has("depCountryCode")) getString("depCountryCode") else ""
        // Location("") has an empty provider name and starts at 0.0, 0.0, so a missing latitude or
        // longitude key leaves that coordinate at 0.0.
        schedule.depCity.location = Location("")
        if(has("depLatitude")) schedule.depCity.location.latitude = getString("depLatitude").toDouble()
        if(has("depLongitude")) schedule.depCity.location.longitude = getString("depLongitude").toDouble()
        schedule.depCity.timezoneID = if(has("depTimezoneID")) getString("depTimezoneID") else ""

        // Arrival Info
        schedule.arrIata = if(has("arrIata")) getString("arrIata") else ""
        schedule.arrTitle = if(has("arrTitle")) getString("arrTitle") else ""
        schedule.arrTerminal = if(has("arrTerminal")) getString("arrTerminal") else ""
        schedule.arrGate = if(has("arrGate")) getString("arrGate") else ""

        // Set all times
        if(has("arrScheduled")){
            schedule.arrScheduled = LocalDateTime.parse(getString("arrScheduled"))
        }
        // Same fallback as departure: a missing arrEstimated copies arrScheduled.
        schedule.arrEstimated = if(has("arrEstimated")) LocalDateTime.parse(getString("arrEstimated")) else schedule.arrScheduled
        schedule.arrActual = if(has("arrActual")) getString("arrActual") else ""
        schedule.arrEstRunway = if(has("arrEstRunway")) getString("arrEstRunway") else ""
        schedule.arrActualRunway = if(has("arrActualRunway")) getString("arrActualRunway") else ""

        // City info
        val arrCityId = getString("arrCityID")
        schedule.arrCity = City(arrCityId)
        schedule.arrCity.city = if(has("arrCity")) getString("arrCity") else ""
        schedule.arrCity.state = if(has("arrState")) getString("arrState") else ""
        schedule.arrCity.country = if(has("arrCountry")) getString("arrCountry") else ""
        schedule.arrCity.countryCode = if(has("arrCountryCode")) getString("arrCountryCode") else ""
        schedule.arrCity.location = Location("")
        if(has("arrLatitude")) schedule.arrCity.location.latitude = getString("arrLatitude").toDouble()
        if(has("arrLongitude")) schedule.arrCity.location.longitude = getString("arrLongitude").toDouble()
        schedule.arrCity.timezoneID = if(has("arrTimezoneID")) getString("arrTimezoneID") else ""

        // airline info
        schedule.airlineName = if(has("airlineName")) getString("airlineName") else ""
        schedule.airlineIata = if(has("airlineIata")) getString("airlineIata") else ""
        schedule.airlineNumber = if(has("airlineNumber")) getString("airlineNumber") else ""
        schedule.airlineIataNumber = if(has("airlineIataNumber")) getString("airlineIataNumber") else ""

    }
    return schedule
}

fun isTablet(context: Context): Boolean {
    // Masks out the size bits and compares them with LARGE, so both large and xlarge screens count
    // as tablets, while small and normal screens do not.
    return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun makeGetAirportURL(iata: String, content: String, airHotelCarList: Boolean = false): String {
    // The flag is sent as y or n in the airhotelcar parameter.
    val aHC = if (airHotelCarList) "y" else "n"
    // iata and content are inserted unencoded, so they must already be URL-safe. This and the next
    // three builders send Constants.version, while the later ones send Constants.versionName.
    return "http://www.flightdesk.example/rpc/v2/getAirport.php?lang=${Constants.langShort}&v=${Constants.version}&d=${Constants.deviceType}&key=${iata}&content=${content}&airhotelcar=${aHC}"
}

fun makeUpdateWeather(iata: String): String {
    return "http://www.flightdesk.example/rpc/v2/updateWeather.php?lang=${Constants.langShort}&v=${Constants.version}&d=${Constants.deviceType}&key=${iata}"

}

fun makeScheduleURL(iata: String, scheduleType: String): String {
    // scheduleType is sent as the type parameter, unencoded.
    return "http://www.flightdesk.example/rpc/v2/timetable.php?lang=${Constants.langShort}&v=${Constants.version}&d=${Constants.deviceType}&iata=$iata&type=$scheduleType"
}

fun makeFoodShopsURL(iata: String): String {
    return "http://www.flightdesk.example/rpc/v2/foodshops.php?lang=${Constants.langShort}&v=${Constants.version}&d=${Constants.deviceType}&airport=$iata"
}

fun makeFetchCitiesForClock(searchkey: String): String {
    // searchkey is URL-encoded as UTF-8, so spaces and non-ASCII letters in a city search are
    // escaped safely.
    return "http://www.flightdesk.example/rpc/v2/getv2cities.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&key=${URLEncoder.encode(searchkey, "utf-8")}"
}

fun makeUpdateRatesURL(): String {
    return "http://www.flightdesk.example/rpc/v2/getcurrency.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&all=yes"
}


fun makeAutoCompleteURL(key: String, type: AutoCompleteType): String {
    // AIRLINE and AIRPORT get their own endpoints; any other type falls through to the city search
    // in the else branch.
    if (type == AutoCompleteType.AIRLINE) {
        return "http://www.flightdesk.example/rpc/v2/searchairline.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&key=${URLEncoder.encode(key, "utf-8")}"
    } else if (type == AutoCompleteType.AIRPORT) {
        // The airport lookup uses a different, non-v2 endpoint and adds content=listonly.
        return "http://www.flightdesk.example/rpc/getairportfromcodes.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&content=listonly&key=${URLEncoder.encode(key, "utf-8")}"
    } else {
        return "http://www.flightdesk.example/rpc/v2/getCities.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&type=normal&key=${URLEncoder.encode(key, "utf-8")}"
    }
}

fun makesearchScheduleURL(
    flight: String,
    flightnumber: String,
    day: Int,
    month: Int,
    year: Int
): String {
    // The date parts are sent as plain integers without zero padding, so day 5 and month 3 become
    // day=5&month=3.
    return "http://www.flightdesk.example/rpc/v2/flightSchedulev3.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&flight=${flight}&flightnumber=${flightnumber}&day=$day&month=$month&year=$year"
}

fun makeUpdateFlightFromSchedule(
    dep: String,
    arr: String,
    type: String,
    airlineIata: String,
    flightNumber: Int
): String {
    // None of these values are encoded; flightNumber is an Int, so 42 is sent as flightNumber=42.
    return "http://www.flightdesk.example/rpc/v2/updateFlightFromSchedule.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&departureIata=$dep&arrivalIata=$arr&type=$type&airlineIata=$airlineIata&flightNumber=$flightNumber"
}

fun makeNextFlightURL(fromIata: String, toIata: String, currency: String, locale: String) =
    "http://www.flightdesk.example/ajax/nextflight/from/$fromIata/to/$toIata/response/json/type/kiwi/currency/$currency/locale/$locale"

fun makeUpdateEmergencyContactsURL(): String {
    // Uses the constant default country code, not the one returned by currentLoadedCountryCode.
    return "http://www.flightdesk.example/rpc/v2/contacts.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&country=${Constants.DEFAULT_COUNTRY_CODE}"
}

fun makeGetAttractionsURL(): String {
    // Takes no arguments, so every call returns the same URL with fixed city and airport
    // parameters.
    return "http://www.flightdesk.example/rpc/v2/attractions.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&city_id=6833&iata=JFK"
}

fun makeGetOffersURL(request: KiwiGetOffersSearchParams): String {
    val df = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    // departureDate is required (!!) and is formatted as day/month/year with padding, so the fifth
    // of March is written as 05/03 followed by the year.
    val departTime = "depart=${request.departureDate!!.format(df)}"

    // Only a triptype of exactly "round" adds a return date, and only then must returnDate be
    // non-null. The fragment carries its own leading &, so for any other trip type the query goes
    // straight from depart to maxstops.
    val returnTime = if (request.triptype == "round") {
        "&return=${request.returnDate!!.format(df)}"
    } else {
        ""
    }
    return "http://www.flightdesk.example/rpc/v2/getOffers.php?app=JFK&d=${Constants.deviceType}&from=${request.fromIata}&to=${request.toIata}&$departTime${returnTime}&maxstops=${request.maxStops}&triptype=${request.triptype}&adults=${request.adults}&children=${request.children}&infants=${request.infants}&curr=${request.currency}&lang=${request.locale}&cabin=${request.cabinClass}&v=${Constants.versionName}&filter=${request.sort}"

}


fun makeTopDestinationsURL(): String {
    return "http://www.flightdesk.example/rpc/v2/topDestinations.php?lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&from=JFK"
}

fun makeLogNewTripURL(dep: String, arr: String, airline: String, number: String): String {
    // Logging endpoint: the route and flight number are sent unencoded, unlike the hotel and car
    // names in the two builders below.
    return "http://www.flightdesk.example/rpc/v2/lTripRoute.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&dep=${dep}&arr=${arr}&airline=${airline}&flight_number=${number}"
}

fun makeLogNewHotelTripURL(hotel: String, cityid: String): String {
    // Hotel names are URL-encoded because they can contain spaces and punctuation; cityid is sent
    // as it is.
    val hotelEncoded = URLEncoder.encode(hotel, "utf-8")
    return "http://www.flightdesk.example/rpc/v2/lTripHotel.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&h=${hotelEncoded}&cid=${cityid}"
}

fun makeLogNewCarTripURL(car: String, cityid: String): String {
    val carEncoded = URLEncoder.encode(car, "utf-8")
    return "http://www.flightdesk.example/rpc/v2/lTripCar.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&c=${carEncoded}&cid=${cityid}"
}

fun makeLogNewClockURL(iata: String, cityName: String): String {
    // Only cityName is encoded; iata is expected to be a plain airport code.
    return "http://www.flightdesk.example/rpc/v2/lClock.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&iata=${iata}&city=${URLEncoder.encode(cityName, "utf-8")}"
}

fun makeLogNewPackingList(): String {
    return "http://www.flightdesk.example/rpc/v2/lPackList.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}"
}

fun makeLogNextFlightKiwi(from: String, to: String): String {
    // The k=y flag is fixed in this builder.
    return "http://www.flightdesk.example/rpc/v2/lNextFlight.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&from=${from}&to=${to}&k=y"
}

fun makeLogExplorePlaceRequest(place: String): String {
    // Differs from makeLogExplorePlaceShare only in t=r versus t=s; place is not encoded in
    // either.
    return "http://www.flightdesk.example/rpc/v2/lExplore.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&place=${place}&t=r"
}

fun makeLogExplorePlaceShare(place: String): String {
    return "http://www.flightdesk.example/rpc/v2/lExplore.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&place=${place}&t=s"
}

fun makeLogGetOffersKiwi(request: KiwiGetOffersSearchParams): String {
    // Logs only the route and trip type of the offer search, not the dates or passenger counts.
    return "http://www.flightdesk.example/rpc/v2/lGetOffersKiwi.php?app=JFK&lang=${Constants.langShort}&v=${Constants.versionName}&d=${Constants.deviceType}&from=${request.fromIata}&to=${request.toIata}&triptype=${request.triptype}"
}

/**
 * Returns the URL for a wide image for the [city_kiwi_id]
 */
fun cityPhotoWideURL(city_kiwi_id: String): String {

    // The first character of the id names a folder and the whole id names the file, so an id of
    // "paris" yields .../p/paris.jpg; an empty id makes substring throw a
    // StringIndexOutOfBoundsException.
    return String.format(
        "http://flightdesk.example/assets/cities/${city_kiwi_id.substring(
            0,
            1
        )}/%s.jpg", city_kiwi_id
    )
}

/**
 * Returns a 385*320 image for the [city_kiwi_id]
 */
fun cityPhotoSquare(city_kiwi_id: String): String {
    // The image size is fixed in the path, and the id is inserted as the file name of a .webp
    // image.
    return String.format("http://images.kiwi.com/photos/385x320/%s.webp", city_kiwi_id)
}
