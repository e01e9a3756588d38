/*
 * Shows one saved flight trip as a ticket-like screen with airline details, estimated times, route
 * cities, duration, PNR, terminal and gate, and buttons for calling, browsing, web check-in,
 * flight tracking, sharing and deleting. The shared state is flightTrip, which callers assign
 * after newInstance or which comes back from the JSON written in onSaveInstanceState. initData
 * fills the views from it, derives the zoned departure and arrival times, and ends by calling
 * checkForUpdates. When the trip is near and its data is over 20 minutes old, checkForUpdates
 * fetches a schedule update on a background thread, merges it through updateTripWithJSON, saves it
 * to the database and runs initData again.
 */
package com.garvero.airport.mytrips

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.airport.FlightTrackerFragment
import com.garvero.airport.common.City
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.getBitmapFromView
import com.garvero.airport.common.isConnected
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeUpdateFlightFromSchedule
import com.garvero.airport.common.openDialer
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentDetailedTripBinding

import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import unnamed.DateDeserializer

class DetailedTripFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binder throws outside
     * that window, so the async callbacks test _binder instead.
     */
    private var _binder: FragmentDetailedTripBinding? = null
    private val binder get() = _binder!!
    private lateinit var db:DatabaseHandler
    /**
     * The trip on screen; updateTripWithJSON and initData change it in place, and every database
     * write saves this same object.
     */
    var flightTrip = MyFlightTrip()

    companion object {
        @JvmStatic
        fun newInstance() = DetailedTripFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On recreation the trip is rebuilt from the JSON string stored under "flighttrip", which
        // onSaveInstanceState always writes.
        if (savedInstanceState != null) {
            val jsonflight = savedInstanceState.getString("flighttrip")!!
            if (jsonflight.isNotEmpty()) {
                // Reading back registers DateDeserializer so the ZonedDateTime fields can be
                // parsed.
                val gson = GsonBuilder()
                    .registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer())
                    .create()
                // flightTrip::class.java is the runtime class of the default instance, and the
                // parsed object replaces that instance as a whole.
                flightTrip = gson.fromJson(jsonflight, flightTrip::class.java)
            }
        }
        _binder = FragmentDetailedTripBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The database must exist before initData, because checkForUpdates and the delete button
        // both write through it.
        db = DatabaseHandler(requireContext())
        initData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("flighttrip", Gson().toJson(flightTrip))
    }

    fun initData() {


        // Each optional airline link below follows one pattern: an empty string hides its row
        // (INVISIBLE keeps the layout space), otherwise a click listener opens it.
        if (flightTrip.isAirlineInfoInitialised()) {
            binder.tripFlightAirlineTitle.text = flightTrip.airlineInfo.title
            Glide.with(requireActivity()).load(flightTrip.airlineInfo.logoUrl).into(binder.tripFlightAirlineLogo)
            if (flightTrip.airlineInfo.phone != "") {
                binder.tripFlightAirlinePhoneParent.visibility = View.VISIBLE
                binder.tripFlightAirlinePhoneBtn.setOnClickListener {
                    openDialer(requireContext(), flightTrip.airlineInfo.phone)
                }
            } else binder.tripFlightAirlinePhoneParent.visibility = View.INVISIBLE
            // Web check-in only gets a listener when a URL exists; whether it is enabled is
            // decided later from the hours left to departure.
            if (flightTrip.airlineInfo.webCheckinUrl != "") {
                binder.tripFlightWebcheckinBtn.setOnClickListener {
                    showBrowser(flightTrip.airlineInfo.webCheckinUrl)
                }
            } else binder.tripFlightWebcheckinBtn.visibility = View.INVISIBLE

            if (flightTrip.airlineInfo.url != "") {
                binder.tripFlightAirlineWebParent.visibility = View.VISIBLE
                binder.tripFlightAirlineWebBtn.setOnClickListener {
                    showBrowser(flightTrip.airlineInfo.url)
                }
            } else binder.tripFlightAirlineWebParent.visibility = View.INVISIBLE

            // For example, iata "XY" and flightNumber "123" show as "XY 123".
            binder.tripFlightAirlineNumber.text = "%s %s".format(flightTrip.airlineInfo.iata, flightTrip.airlineInfo.flightNumber)
        }
        if (flightTrip.isFlightInfoInitialised()) {

            // Date and time calc
            // The date and time shown are the estimated times, not the scheduled ones, and they
            // are required to be non-null here.
            binder.tripFlightDepDate.text =  flightTrip.flightInfo.depEstimated!!.format(DateTimeFormatter.ofPattern("EEE, dd MMM"))
            // The "hh:mm a" pattern gives a 12-hour clock, for example "02:05 PM".
            binder.tripFlightDepTime.text =  flightTrip.flightInfo.depEstimated!!.format(DateTimeFormatter.ofPattern("hh:mm a"))
            binder.tripFlightArrTime.text = flightTrip.flightInfo.arrEstimated!!.format(DateTimeFormatter.ofPattern("hh:mm a"))

            binder.tripFlightDepIata.setText(flightTrip.flightInfo.depIata)
            val depCity = flightTrip.flightInfo.depCity.city
            binder.tripFlightDepCity.text = depCity

            binder.tripFlightArrIata.setText(flightTrip.flightInfo.arrIata)
            val arrCity = flightTrip.flightInfo.arrCity.city
            binder.tripFlightArrCity.text = arrCity
            // Tracking needs both cities to have a location and a timezone; the click listener is
            // set only when all of these hold.
            var flightIsOk = true
            if (!flightTrip.flightInfo.depCity.isLocationInitialized()
                || !flightTrip.flightInfo.arrCity.isLocationInitialized())
                flightIsOk = false
            else {
                // A coordinate of exactly 0.0 counts as missing, so a city stored at latitude 0.0
                // is treated like one with no location.
                if (flightTrip.flightInfo.depCity.location.latitude == 0.0 ||
                    flightTrip.flightInfo.depCity.location.longitude == 0.0 ||
                    flightTrip.flightInfo.arrCity.location.latitude == 0.0 ||
                    flightTrip.flightInfo.arrCity.location.longitude == 0.0 )
                    flightIsOk = false
                else { // so location is fine
                    if (flightTrip.flightInfo.depCity.timezoneID == "" ||
                        flightTrip.flightInfo.arrCity.timezoneID == "") {
                        flightIsOk = false
                    }
                    else {
                        binder.tripFlightTrackFlightBtn.setOnClickListener {
                            openFlightTracking(flightTrip.flightInfo)
                        }
                    }
                }
            }
            // The button is greyed here; the later hours check can re-enable it only if a listener
            // was set above.
            if (!flightIsOk) {
                disableTracking()
            }
        }

        // These zoned times are rebuilt on every initData call because they are derived from the
        // local estimated times and the city timezones. isTripCloseForUpdates and the terminal and
        // gate choice read them, so they must be set before checkForUpdates runs. An empty
        // timezoneID, which only disables tracking, reads as the device's zone.
        flightTrip.flightInfo.depZonedTime = ZonedDateTime.of(
            flightTrip.flightInfo.depEstimated,
            cityZone(flightTrip.flightInfo.depCity))
        flightTrip.flightInfo.arrZonedTime = ZonedDateTime.of(
            flightTrip.flightInfo.arrEstimated,
            cityZone(flightTrip.flightInfo.arrCity))
        // Duration works on instants, so zones cancel out: departing 10:00 at UTC-5 (15:00 UTC)
        // and arriving 22:00 at UTC+0 gives 7 hours.
        val duration = Duration.between(flightTrip.flightInfo.depZonedTime, flightTrip.flightInfo.arrZonedTime)
        // A stored non-zero durationInMinutes is kept; only an unset value of 0 is filled from the
        // computed duration.
        if (flightTrip.flightInfo.durationInMinutes == 0)
            flightTrip.flightInfo.durationInMinutes = duration.toMinutes().toInt()
        // For 450 minutes, toHours gives 7, mins is 450 - 420 = 30, and the text reads "7h 30m.".
        val hrs  = Math.floor(duration.toHours().toDouble())
        val mins = duration.toMinutes() - (hrs * 60)
        val durStr = "%dh %dm.".format(hrs.toInt(), mins.toInt())
        binder.tripFlightDuration.text = durStr

        binder.tripFlightPnr.text = if (flightTrip.pnr != "") flightTrip.pnr else "-"

        // Terminal and gate and webcheckin buttons.
        val zoneId = cityZone(flightTrip.flightInfo.depCity)
        val currentTime = ZonedDateTime.now(zoneId)
        // Within 30 minutes of departure, or after it, the captions and values switch to arrival
        // terminal and gate; for a 14:00 departure, at 13:40 the check sees 14:10 and picks
        // arrival.
        if (currentTime.plusMinutes(30).isAfter(flightTrip.flightInfo.depZonedTime)) {
            binder.tripFlightTerminalCaption.text = "%s %s".format(getString(R.string.arrshort), getString(R.string.terminal))
            binder.tripFlightGateCaption.text = "%s %s".format(getString(R.string.arrshort), getString(R.string.gate))
            binder.tripFlightTerminal.text = if (flightTrip.flightInfo.arrTerminal != "") flightTrip.flightInfo.arrTerminal else "-"
            binder.tripFlightGate.text = if (flightTrip.flightInfo.arrGate != "") flightTrip.flightInfo.arrGate else "-"
        } else {
            binder.tripFlightTerminalCaption.text = "%s %s".format(getString(R.string.depshort), getString(R.string.terminal))
            binder.tripFlightGateCaption.text = "%s %s".format(getString(R.string.depshort), getString(R.string.gate))
            binder.tripFlightTerminal.text = if (flightTrip.flightInfo.depTerminal != "") flightTrip.flightInfo.depTerminal else "-"
            binder.tripFlightGate.text = if (flightTrip.flightInfo.depGate != "") flightTrip.flightInfo.depGate else "-"
        }
        // toHours truncates toward zero, so 1h59m left gives 1 and a departure already passed
        // gives zero or a negative count.
        var hoursToDeparture = Duration.between(currentTime, flightTrip.flightInfo.depZonedTime)
        val hoursleft = hoursToDeparture.toHours()
        logd("$hoursleft hours to dep.")
        // Web check-in is enabled only for 2 to 24 whole hours left: 1h59m disables it, 24h59m
        // (24) enables it, 25h disables it.
        if (2 > hoursleft || 24 < hoursleft) {
            disableWebcheckin()
        } else enableWebcheckin()
        // The tracking button is re-enabled whenever fewer than 5 whole hours remain, but only
        // when its click listener was set above, so missing location or timezone data keeps it
        // disabled.
        if (hoursleft > 4) {
            disableTracking()
        } else if (binder.tripFlightTrackFlightBtn.hasOnClickListeners()) enableTracking()

        binder.tripFlightShareBtn.setOnClickListener {
            saveSharableBitmap()
        }

        binder.tripFlightDelBtn.setOnClickListener {
            delFlight()
        }
        // This runs last because it reads the zoned times set above, and a finished fetch calls
        // initData again to redraw with the new data.
        checkForUpdates()
    }

    /**
     * The 20-minute lastUpdated check is what stops the initData/checkForUpdates cycle, since
     * every finished fetch path sets lastUpdated to now before calling initData.
     */
    private fun checkForUpdates() {
        if (isTripCloseForUpdates()) {
            // lastUpdated must be non-null here; with an update at 10:00, a fetch runs only from
            // 10:21 on.
            if (flightTrip.flightInfo.lastUpdated!!.plusMinutes(20).isBefore(LocalDateTime.now())) {
                val flightDonePercent = getFlightPercent()
                val requestType: String
                // getFlightPercent returns 0 before departure, so a trip that has not left always
                // asks for departure data first.
                if (flightDonePercent in 0..50) {
                    logd("Asking Departures")
                    requestType = "departure"
                } else {
                    logd("Asking arrivals")
                    requestType = "arrival"
                }

                // When offline only a toast is shown and nothing is saved, so the next initData
                // tries again.
                if (requireContext().isConnected()) {
                    showUpdating()
                    // doAsync runs the request off the main thread and uiThread posts the result
                    // back; a flight number that is not numeric throws inside the try and also
                    // ends up as an empty body.
                    doAsync {
                        // A failed request is taken as an empty body.
                        var res = try { String(URL(makeUpdateFlightFromSchedule(flightTrip.flightInfo.depIata,
                            flightTrip.flightInfo.arrIata,
                            requestType,
                            flightTrip.airlineInfo.iata, flightTrip.airlineInfo.flightNumber.toInt())).readBytes()) } catch (e: Exception) { "" }
                        uiThread {
                            // The screen may have been left while the request ran.
                            if (_binder == null) return@uiThread
                            if (res == "") { // empty response: retry once with the other request type
                                // The second attempt asks for whichever request type the first one
                                // did not.
                                var newType = ""
                                if (requestType == "departure") newType = "arrival"
                                else newType = "departure"
                                logd("No response now asking $newType")
                                doAsync {
                                    res = try { String(URL(makeUpdateFlightFromSchedule(
                                        flightTrip.flightInfo.depIata,
                                        flightTrip.flightInfo.arrIata,
                                        newType,
                                        flightTrip.airlineInfo.iata, flightTrip.airlineInfo.flightNumber.toInt())).readBytes()) } catch (e: Exception) { "" }
                                    uiThread {
                                        if (_binder == null) return@uiThread
                                        if (res == "") { // aka error
                                            // When both attempts fail only lastUpdated is saved,
                                            // which holds off further attempts for 20 minutes.
                                            flightTrip.flightInfo.lastUpdated = LocalDateTime.now()
                                            db.updateFlightTrip(flightTrip)
                                        }
                                        else {
                                            updateTripWithJSON(res)
                                        }
                                        hideUpdating()
                                        // The redraw calls checkForUpdates again, which now does
                                        // nothing because lastUpdated is fresh.
                                        initData()
                                    }
                                }
                            }
                            else {
                                updateTripWithJSON(res)
                                hideUpdating()
                                initData()
                            }
                        }
                    }
                }
                else {
                    Toast.makeText(requireContext(), R.string.network_unavailable, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Merges a schedule answer into flightTrip and returns the result of db.updateFlightTrip. Each
     * field has its own try, so a field that is missing, not a string or not parseable is skipped
     * while the others still apply. Times must be ISO local date-time text without an offset;
     * empty strings leave the old value.
     */
    fun updateTripWithJSON(res: String): Boolean {
        var arrivalJSON = JSONObject()
        var departureJSON = JSONObject()
        // A body that is not a JSON object is taken as an error, as an empty answer is: only
        // lastUpdated is saved. A missing "arrival" or "departure" block leaves an empty object,
        // which skips all of its fields.
        val jsonRes = try { JSONObject(res) } catch (e: Exception) {
            flightTrip.flightInfo.lastUpdated = LocalDateTime.now()
            return db.updateFlightTrip(flightTrip)
        }
        if (jsonRes.has("arrival"))
            arrivalJSON = jsonRes.getJSONObject("arrival")

        if (jsonRes.has("departure"))
            departureJSON = jsonRes.getJSONObject("departure")
        try {
            if (arrivalJSON.has("scheduledTime")) {
                val arrScheduledStr = arrivalJSON.getString("scheduledTime")
                if (arrScheduledStr != "") {
                    val dt = LocalDateTime.parse(arrScheduledStr)
                    flightTrip.flightInfo.arrScheduled = dt
                }
            }
        }
        catch (e: Exception) {}
        try {
            if (arrivalJSON.has("estimatedTime")) {
                val arrEstimatedStr = arrivalJSON.getString("estimatedTime")
                if (arrEstimatedStr != "") {
                    val dt = LocalDateTime.parse(arrEstimatedStr)
                    flightTrip.flightInfo.arrEstimated = dt

                }
            }
        }
        catch (e: Exception) {}
        try {
            if (arrivalJSON.has("baggage")) {
                flightTrip.flightInfo.arrBaggage = arrivalJSON.getString("baggage")
            }
        }
        catch (e: Exception) {}
        try {
            if (arrivalJSON.has("terminal")) {
                flightTrip.flightInfo.arrTerminal = arrivalJSON.getString("terminal")
            }
        }
        catch (e: Exception) {}
        try {
            if (arrivalJSON.has("gate")) {
                flightTrip.flightInfo.arrGate = arrivalJSON.getString("gate")
            }
        }
        catch (e: Exception) {}

        try {
            if (departureJSON.has("scheduledTime")) {
                val depScheduledStr = departureJSON.getString("scheduledTime")
                if (depScheduledStr != "") {
                    val dt = LocalDateTime.parse(depScheduledStr)
                    flightTrip.flightInfo.depScheduled = dt
                }
            }
        }
        catch (e: Exception) {}
        try {
            if (departureJSON.has("estimatedTime")) {
                val depEstimatedStr = departureJSON.getString("estimatedTime")
                if (depEstimatedStr != "") {
                    val dt = LocalDateTime.parse(depEstimatedStr)
                    flightTrip.flightInfo.depEstimated = dt
                }
            }
        }
        catch (e: Exception) {}
        try {
            if (departureJSON.has("terminal")) {
                flightTrip.flightInfo.depTerminal  = departureJSON.getString("terminal")
            }
        }
        catch (e: Exception) {}
        try {
            if (departureJSON.has("gate")) {
                flightTrip.flightInfo.depGate  = departureJSON.getString("gate")
            }
        }
        catch (e: Exception) {}
        // lastUpdated is refreshed and the trip saved even when no field changed, and the "flight
        // updated" toast shows on this path in every case.
        flightTrip.flightInfo.lastUpdated = LocalDateTime.now()
        val updated = db.updateFlightTrip(flightTrip)
        Toast.makeText(requireContext(), getString(R.string.flightupdated), Toast.LENGTH_LONG).show()
        return updated
    }

    /**
     * Before departure, a trip is close when at most 360 minutes remain; after departure it stays
     * close until 180 minutes past arrival. Both "now" values are the same instant in different
     * zones, and Duration compares instants, so the zones only matter for reading the times.
     */
    private fun isTripCloseForUpdates(): Boolean {
        val depZoneID = cityZone(flightTrip.flightInfo.depCity)
        val departureTimeZoned = ZonedDateTime.now(depZoneID)
        val arrZoneID = cityZone(flightTrip.flightInfo.arrCity)
        val arrivalTimeZoned = ZonedDateTime.now(arrZoneID)
        if (departureTimeZoned.isAfter(flightTrip.flightInfo.depZonedTime)) {
            // means flight is boarding or later.
            val durBetArrAndNow = Duration.between(arrivalTimeZoned, flightTrip.flightInfo.arrZonedTime)
            val minutesToArrival = durBetArrAndNow.toMinutes()
            // With arrival at 15:00, at 17:30 the count is -150 and updates continue; at 18:01 it
            // is -181 and they stop.
            if (minutesToArrival>=-180)
                return true // updates are still fetched up to 3 hours after arrival.
        }
        else {
            val durBetDepAndNow = Duration.between(departureTimeZoned, flightTrip.flightInfo.depZonedTime)
            val minutesToDeparture = durBetDepAndNow.toMinutes()
            if (minutesToDeparture<=360) // we will consider the trip ready for update if it is within 6 hours from departure.
                return true
        }
        return false
    }

    /** The city's zone; an empty timezone, which only disables tracking, reads as the device's zone. */
    private fun cityZone(city: City): ZoneId = ZoneId.of(city.timezoneID.ifEmpty { ZoneId.systemDefault().id })

    /**
     * Gives how far the flight has progressed as a whole percent, working in GMT so both ends
     * compare as instants: 0 before departure, 100 after arrival, otherwise elapsed over total.
     * For a 480-minute flight, 120 minutes in gives 120 * 100 / 480 = 25.
     */
    private fun getFlightPercent(): Int {
        val gmtZoneID = ZoneId.of("GMT")
        val nowZoneRef = Instant.now().atZone(gmtZoneID)
        val depZoneID = cityZone(flightTrip.flightInfo.depCity)
        val depStartTime = ZonedDateTime.of(flightTrip.flightInfo.depEstimated, depZoneID).withZoneSameInstant(gmtZoneID)
        val arrZoneID = cityZone(flightTrip.flightInfo.arrCity)
        val arrEndTime = ZonedDateTime.of(flightTrip.flightInfo.arrEstimated, arrZoneID).withZoneSameInstant(gmtZoneID)
        val totalFlightDuration = Duration.between(depStartTime, arrEndTime).toMinutes().toFloat()
        val timeElapsedDuration = Duration.between(depStartTime, nowZoneRef).toMinutes().toFloat()
        if (nowZoneRef.isBefore(depStartTime))
            return 0
        if (nowZoneRef.isAfter(arrEndTime))
            return 100
        var percent:Float = 0.0F
        if (nowZoneRef.isBefore(arrEndTime))
            percent = timeElapsedDuration * 100.0F / totalFlightDuration
        return percent.toInt()
    }

    /**
     * Shows the progress indicator while a schedule request is running; hideUpdating removes it
     * with GONE.
     */
    fun showUpdating() {
        with (binder) {
            tripFlightUpdatingProgress.visibility = View.VISIBLE
        }
    }

    fun hideUpdating() {
        with (binder) {
            tripFlightUpdatingProgress.visibility = View.GONE
        }
    }

    // *** INTENTS ***


    private fun showBrowser(url:String) {
        // The URL from airline info is passed to whatever app handles ACTION_VIEW for it.
        val uri = Uri.parse(url)
        val i = Intent(Intent.ACTION_VIEW, uri)
        startActivity(i)
    }

    /**
     * The tracker is added over main_content rather than replacing this fragment, and the back
     * stack entry lets Back return here with this screen still in place.
     */
    private fun openFlightTracking(flight: FlightSchedule) {
        val fragment = FlightTrackerFragment.newInstance()
        fragment.flight = flight
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.main_content, fragment, "FRAGMENT_FLIGHTTRACKING_TAG")
            .addToBackStack(null)
            .commit()
    }


    /**
     * A disabled button is drawn at 0.3 alpha; enableTracking restores full opacity.
     */
    private fun disableTracking() {
        binder.tripFlightTrackFlightBtn.isEnabled = false
        binder.tripFlightTrackFlightBtn.alpha = 0.3F
    }

    private fun enableTracking() {
        binder.tripFlightTrackFlightBtn.isEnabled = true
        binder.tripFlightTrackFlightBtn.alpha = 1.0F
    }

    /**
     * Web check-in uses the same 0.3 alpha for its disabled state as the tracking button.
     */
    private fun disableWebcheckin() {
        binder.tripFlightWebcheckinBtn.isEnabled = false
        binder.tripFlightWebcheckinBtn.alpha = 0.3F
    }

    private fun enableWebcheckin() {
        binder.tripFlightWebcheckinBtn.isEnabled = true
        binder.tripFlightWebcheckinBtn.alpha = 1.0F
    }

    /**
     * The delete button, the PNR and the sublinks are hidden only while the bitmap is captured, so
     * the shared image leaves them out and the screen looks unchanged afterwards. Every share
     * overwrites the same PNG in the cache images folder, and any write or URI error is only
     * logged.
     */
    private fun saveSharableBitmap() {
        binder.tripFlightDelBtn.visibility = View.INVISIBLE
        binder.tripFlightPnr.visibility = View.INVISIBLE
        binder.tripSublinksRoot.visibility = View.GONE
        val bitmap = binder.tripsTicketViewRoot.getBitmapFromView()
        binder.tripFlightDelBtn.visibility = View.VISIBLE
        binder.tripFlightPnr.visibility = View.VISIBLE
        binder.tripSublinksRoot.visibility = View.VISIBLE
        val imagesFolder = File(requireContext().cacheDir, "images")
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }
            // FileProvider turns the cache file into a content URI that the receiving app can read
            // once permission is granted.
            val uri = FileProvider.getUriForFile(requireContext(), "com.frugalflyer.airport.jfk.fileProvider", file)
            logd(uri.toString())
            shareBitmap(uri)
        } catch (e: Exception) {
            logd("IOException while trying to write file for sharing . "+e)
        }
    }

    /**
     * Sends the image together with a text built from the thistripwas string and a store link, and
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app open the content URI.
     */
    private fun shareBitmap(uri: Uri) {
            val intent = Intent(Intent.ACTION_SEND)
            val googleAppUrl = "http://play.google.com/store/apps/details?id=%s".format("com.frugalflyer.airport.jfk")
            val str = getString(R.string.thistripwas).format(googleAppUrl)
            intent.putExtra(Intent.EXTRA_TEXT, str)
            intent.putExtra(Intent.EXTRA_STREAM,uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/*"
            startActivity(Intent.createChooser(intent, getString(R.string.sharetrip)))
    }

    /**
     * The confirm dialog names the trip as "(iata flightNumber) dep-arr", for example "(XY 123)
     * AAA-BBB". Yes deletes the row by rowid and pops the back stack to leave this screen, and No
     * only closes the dialog.
     */
    private fun delFlight() {
        requireContext().alert(getString(R.string.deltripconfirm), "(%s %s) %s-%s".format(
            flightTrip.airlineInfo.iata,
            flightTrip.airlineInfo.flightNumber,
            flightTrip.flightInfo.depIata,
            flightTrip.flightInfo.arrIata,
        )) {
            positiveButton(android.R.string.yes) { db.delFlightTrip(flightTrip.rowid)
            parentFragmentManager.popBackStack()}
            negativeButton(android.R.string.no) {}
        }.show()
    }

}
