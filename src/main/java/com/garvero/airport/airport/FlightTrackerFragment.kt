/*
 * Shows one flight's schedule details and a map that draws the great-circle route between its two
 * airports, with a plane marker moved along that route by the share of flight time already
 * elapsed. The flight must be assigned by the caller, or rebuilt from JSON kept in the saved
 * instance state, before the view is created. onViewCreated fills the text views and requests the
 * map. onMapReady builds the path and markers, and its map-loaded callback fits the camera, adds
 * airport labels and starts a one-second main-thread loop in updateFlightMarker. That loop runs
 * while shouldTimerRun is true, and onDestroyView also drops pending ticks before releasing the
 * binding.
 */
package com.garvero.airport.airport

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.ITALIC
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.binaryfork.spanny.Spanny
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.maps.android.SphericalUtil
import com.google.maps.android.ui.IconGenerator
import com.garvero.airport.R
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.logd
import com.garvero.airport.databinding.FragmentFlightTrackerBinding
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.DateDeserializer
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class FlightTrackerFragment : Fragment(), OnMapReadyCallback {

    /**
     * Holds the binding only between onCreateView and onDestroyView; binder throws outside that
     * window.
     */
    private var _binder: FragmentFlightTrackerBinding? = null
    private val binder get() = _binder!!

    /**
     * Read without a check in onViewCreated, so it must be assigned (by the caller or by the
     * restore in onCreateView) before the view is created.
     */
    lateinit var flight: FlightSchedule
    /**
     * Empty until onMapReady, then 101 points, so a whole percentage from 0 to 100 indexes it
     * directly.
     */
    private var flightPath = arrayListOf<LatLng>()
    /**
     * Collects both airport positions so the camera can fit the whole route.
     */
    private val builder = LatLngBounds.builder()
    private lateinit var mMap: GoogleMap
    private lateinit var originMarker: MarkerOptions
    private lateinit var destinationMarker: MarkerOptions
    private lateinit var originLatLng: LatLng
    private lateinit var destinationLatLng: LatLng
    private lateinit var flightMarker: Marker

    /**
     * Checked on every tick; once false, updateFlightMarker posts no further tick and the loop
     * ends.
     */
    private var shouldTimerRun = false
    /**
     * Bound to the main looper so each tick may touch views and the map.
     */
    private var handler =  Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun newInstance() =
            FlightTrackerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //Restore the flight schedule saved before the fragment was recreated
        if(savedInstanceState!= null){
            // A saved bundle must contain the "flight" key or this throws; an empty string leaves
            // flight unchanged.
            val json = savedInstanceState.getString("flight")!!
            if(json.isNotEmpty()) {
                // Time fields are read back through DateDeserializer, while onSaveInstanceState
                // writes them with a plain Gson.
                val gson = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java,DateDeserializer())
                    .create()
                flight = gson.fromJson(json,FlightSchedule::class.java)
            }
        }

        _binder = FragmentFlightTrackerBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Setup values for the Flight Map
        if(flight.airlineIata != "") {
            val mapFragment =
                childFragmentManager.findFragmentById(R.id.gmap) as SupportMapFragment
            mapFragment.getMapAsync(this)
            originLatLng = LatLng(flight.depCity.location.latitude, flight.depCity.location.longitude)
            destinationLatLng = LatLng(flight.arrCity.location.latitude, flight.arrCity.location.longitude)
            originMarker = MarkerOptions().position(originLatLng)
            destinationMarker = MarkerOptions().position(destinationLatLng)
        }

        //Set UI values from the flight schedule object
        setupUI()
    }

    override fun onDetach() {
        super.onDetach()
        shouldTimerRun = false
    }

    override fun onDestroy() {
        super.onDestroy()
        shouldTimerRun = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so the view hierarchy is not kept after the view is destroyed
        // while the fragment lives on. The marker timer stops with it; the next map load of a new
        // view starts it again.
        shouldTimerRun = false
        // Removes every pending tick so none runs against the binding that is nulled next.
        handler.removeCallbacksAndMessages(null)
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //Save State of Flight sched
        val gson = Gson()
        outState.putString("flight", gson.toJson(flight))
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        //Create UI Elements of the Map
        mMap = googleMap!!
        mMap.uiSettings.isZoomControlsEnabled = true
        // Must be filled before the timer starts, since each tick indexes this list.
        flightPath = computeFlightPath() //Create points where the line will show
        val flightIcon = BitmapDescriptorFactory.fromResource(R.mipmap.flight_tracker_flight)
        flightMarker = mMap.addMarker(MarkerOptions()
            .icon(flightIcon)
            .position(originLatLng))!!
        // Rotation is set only here, from the starting heading; it is not updated as the marker
        // moves, even though a great-circle heading changes along the way.
        flightMarker.rotation = SphericalUtil.computeHeading(originLatLng,destinationLatLng).toFloat()
        // Centre anchor keeps the icon on the line and makes it rotate about its middle.
        flightMarker.setAnchor(0.5f, 0.5f)
        flightMarker.zIndex = 10.0f //Flight Marker will be displayed above all other elements

        //Polyline connecting the flight coords
        val polylineOptions = PolylineOptions()
            .addAll(flightPath)
            .width(8f)
            .color(Color.BLACK)
            .geodesic(true)
            .startCap(CustomCap(BitmapDescriptorFactory.fromResource(R.mipmap.polyline_cap)))
            .endCap(CustomCap(BitmapDescriptorFactory.fromResource(R.mipmap.polyline_cap)))
        mMap.addPolyline(polylineOptions)

        builder.include(originMarker.position)
        builder.include(destinationMarker.position)

        mMap.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                val padding = 150 // offset from edges of the map in pixels
                // Camera fitting needs the map laid out, which is why it runs in the loaded
                // callback rather than directly in onMapReady.
                val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
                mMap.moveCamera(cu)
                mMap.animateCamera(cu)
                val iconFactory = IconGenerator(context)
                iconFactory.setColor(Color.DKGRAY)
                iconFactory.setStyle(IconGenerator.STYLE_BLUE)

                //Create airport label markers on the map
                mMap.addMarker(createIconMarker(iconFactory,
                    makeCharSequence(flight.depIata, "${flight.depCity.city}${if(flight.depCity.countryCode != "") ", "+flight.depCity.countryCode else ""}"),
                    originLatLng))
                mMap.addMarker(createIconMarker(iconFactory,
                    makeCharSequence(flight.arrIata, "${flight.arrCity.city}${if(flight.arrCity.countryCode != "") ", "+flight.arrCity.countryCode else ""}"),
                    destinationLatLng))

                //Start timer que to update flight marker
                shouldTimerRun = true
                // The first call posts the next tick, and each later tick posts the one after it.
                updateFlightMarker()
            }
        })
    }

    //Fills the flight detail views
    private fun setupUI(){
        logd("Loaded Tracker...")
        binder.txtAirlineName.text = flight.airlineName
        binder.txtAirlineIataNumber.text = flight.airlineIataNumber
        binder.txtFlightStatus.text = flight.status
        // The date shown comes from the arrival estimate, not the departure.
        binder.txtFlightDate.text = flight.arrEstimated?.format(DateTimeFormatter.ofPattern("MMM dd, yyyy"))
        binder.txtDepCity.text = flight.depCity.city
        if(flight.depCity.countryCode != "")
            binder.txtDepCity.text = String.format("%s, %s",binder.txtDepCity.text,flight.depCity.countryCode)
        binder.txtDepTime.text = flight.depEstimated?.format(DateTimeFormatter.ofPattern("hh:mm a"))

        binder.txtArrCity.text = flight.arrCity.city
        if(flight.arrCity.countryCode != "")
            binder.txtArrCity.text = String.format("%s, %s",binder.txtArrCity.text ,flight.arrCity.countryCode)
        binder.txtArrTime.text = flight.arrEstimated?.format(DateTimeFormatter.ofPattern("hh:mm a"))

        // An empty value leaves the view blank instead of showing the label alone.
        binder.txtDepTerminal.text = if (flight.depTerminal != "") getString(R.string.terminal) + " " +flight.depTerminal else ""
        binder.txtDepGate.text = if (flight.depGate != "") getString(R.string.gate) + " " +flight.depGate else ""
        binder.txtArrTerminal.text = if (flight.arrTerminal != "") getString(R.string.terminal) + " " +flight.arrTerminal else ""
        binder.txtArrBaggage.text = if (flight.arrBaggage != "") getString(R.string.baggage) + " " +flight.arrBaggage else ""

        binder.txtFlightDuration.text = getFlightDuration()
    }

    //Moves the flight marker along the path, rescheduling itself every second while the timer runs
    private fun updateFlightMarker(){
        // A new Runnable is built on every call; running it calls this method again, so the chain
        // advances one tick per second.
        val runnable: Runnable = object : Runnable {
            override fun run() {
                updateFlightMarker()
            }
        }

        // The next tick is posted before the flag can be cleared below, so after landing one more
        // tick runs, sees the flag false and posts nothing.
        if (shouldTimerRun)
            handler.postDelayed(runnable, 1000)
        else
            handler.removeCallbacks(runnable)

        if (shouldTimerRun) {
            try {
                val zone = ZoneId.of("GMT")
                val currentTime = Instant.now().atZone(zone)
                // Estimated times are treated as local times in each city's time zone and
                // converted to GMT, so both are comparable with the current instant.
                val departTime = ZonedDateTime.of(flight.depEstimated, ZoneId.of(flight.depCity.timezoneID))
                        .withZoneSameInstant(ZoneId.of("GMT"))

                val arrivalTime = ZonedDateTime.of(flight.arrEstimated, ZoneId.of(flight.arrCity.timezoneID))
                        .withZoneSameInstant(ZoneId.of("GMT"))

                val percentage: Float
                // Whole minutes as a Float, so the division below keeps fractions before the index
                // is truncated.
                val duration = Duration.between(departTime, arrivalTime).toMinutes().toFloat()
                when {
                    currentTime.isBefore(departTime) -> { //Flight not started yet
                        logd("--flight not started")
                        percentage = 0f
                    }
                    currentTime.isAfter(arrivalTime) -> { //Flight already finished
                        logd("flight has finished")
                        // Status switches to landed only when more than 10 minutes have passed
                        // since the departure time.
                        if (Duration.between(departTime, currentTime).toMinutes() > 10)
                            binder.txtFlightStatus.text = getString(R.string.landed)

                        shouldTimerRun = false
                        percentage = 100f
                    }
                    currentTime.isBefore(arrivalTime) -> { //Flight has started and in the air
                        // Example: departure 10:00, arrival 12:00 GMT gives duration 120; at 10:45
                        // elapsed is 45, so 45 * 100 / 120 = 37.5, which becomes index 37.
                        percentage = (Duration.between(departTime, currentTime)).toMinutes() * 100 / duration
                    }
                    else -> {
                        percentage = 0f
                    }
                }

                //Update the marker position based on percentage of the polyline
                val coord = flightPath[percentage.toInt()]
                flightMarker.position = coord
            }catch (x: Exception){
                logd("Error in flight tracking")
            }
        }
    }

    private fun createIconMarker(iconFactory: IconGenerator,
                                 text: CharSequence, position: LatLng): MarkerOptions {
        // Anchoring at the generator's anchor puts the label bubble's tip on the airport position.
        return MarkerOptions().
        icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text))).
        position(position).
        anchor(iconFactory.anchorU, iconFactory.anchorV)
    }

    //Creates bold styled text for the two lines Flight Map marker
    private fun makeCharSequence(line1: String, line2: String) : CharSequence{
        val txt = line1+line2
        val builder = SpannableStringBuilder(txt)
        // The airport code is styled larger, bold, underlined and centred as the first line.
        val spanLine1 =  Spanny(line1,
            RelativeSizeSpan(1.1f),
            StyleSpan(BOLD),
            UnderlineSpan(),
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
        // The city text follows after a line break without those spans; this Spanny is what the
        // method returns.
        val spanLine2 = spanLine1.append("\n"+line2)
        builder.setSpan(StyleSpan(ITALIC),0,line1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(BOLD),line1.length,txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanLine2
    }

    //Calculates the heading from the first coordinate to the second
    fun calculateBearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        val A = LatLng(lat1,lng1)
        val B = LatLng(lat2,lng2)
        // Returns degrees clockwise from north, in the range -180 to 180.
        return SphericalUtil.computeHeading(A,B).toFloat()
    }

    //Generates the list of coordinates that will create the flight path line on the map
    private fun computeFlightPath(): ArrayList<LatLng> {
        val latlonPath = arrayListOf<LatLng>()
        val d2r = Math.PI / 180.0
        val lat1 = originLatLng.latitude * d2r
        val lon1 = originLatLng.longitude * d2r
        val lat2 = destinationLatLng.latitude * d2r
        val lon2 = destinationLatLng.longitude * d2r

        // Haversine formula: d is the central angle between the airports in radians, used to
        // weight the interpolation.
        val d = 2*asin(sqrt(sin((lat1-lat2)/2).pow(2) + cos(lat1) * cos(lat2) * sin((lon1-lon2)/2).pow(2)))
        latlonPath.add(originLatLng)
        var df = 0.0
        // 99 interpolated points between the two endpoints give 101 entries in all.
        for (i in 1 until 100) {
            // The fraction grows by 0.01 per step, from 0.01 to 0.99, with small rounding from the
            // Float step.
            df += 1.0/100.toFloat()
            // Spherical interpolation weights; sin(d) is the divisor, so the airports must be
            // neither identical nor antipodal.
            val A = sin((1-df)*d)/sin(d)
            val B = sin(df*d)/ sin(d)
            val x = A* cos(lat1) * cos(lon1) +B* cos(lat2)*cos(lon2)
            val y = A* cos(lat1) * sin(lon1) +B* cos(lat2)*sin(lon2)
            val z = A* sin(lat1) + B* sin(lat2)
            // Converts the weighted unit vector back to latitude and longitude in radians.
            val lat = atan2(z, sqrt(x.pow(2) + y.pow(2)))
            val lon = atan2(y, x)
            latlonPath.add(LatLng(lat * (180.0 / Math.PI), lon * (180.0 / Math.PI)))
        }
        latlonPath.add(destinationLatLng)
        return latlonPath
    }

    //Compute flight duration based on local time of both airports
    fun getFlightDuration(): String{
        val originTime = ZonedDateTime.of(flight.depEstimated, ZoneId.of(flight.depCity.timezoneID))
                .withZoneSameInstant(ZoneId.of("GMT"))

        val destinationTime = ZonedDateTime.of(flight.arrEstimated, ZoneId.of(flight.arrCity.timezoneID))
                .withZoneSameInstant(ZoneId.of("GMT"))

        val duration = Duration.between(originTime,destinationTime)
        // Example: 445 minutes gives 7 whole hours and 445 - 420 = 25 minutes, formatted as "7h
        // 25m".
        val hours = floor(duration.toHours().toDouble())
        val min = duration.toMinutes() - (60 * hours)
        return String.format("%dh %dm", hours.toInt(), min.toInt())
    }
}
