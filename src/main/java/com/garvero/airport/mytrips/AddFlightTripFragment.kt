/*
 * Collects the details of a new flight trip on one screen and saves it to the local database. The
 * user picks a departure date and an airline and types a flight number; a background request for
 * that airline, flight number and date returns candidate schedules, which fill a list. Picking a
 * row in that list copies its airports and times into the trip and reveals the route rows.
 * Airports and times can also be set by hand through an autocomplete activity and date and time
 * dialogs. All of these paths read and write the shared flightTrip, and onViewCreated must give it
 * a departure time first, because every picker dereferences that value with !!.
 */
package com.garvero.airport.mytrips

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirlineInfo
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.City
import com.garvero.airport.common.Constants
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogNewTripURL
import com.garvero.airport.common.makesearchScheduleURL
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentAddFlightTripBinding

import java.net.URL
import java.util.Locale

import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.okButton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The adapter calls routeSelected on this fragment when a row of the search results is tapped,
 * which is why the fragment implements the adapter's listener.
 */
class AddFlightTripFragment : Fragment(), MultipleRoutesRecyclerAdapter.MultipleRoutesListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binder throws if it is
     * read outside that window, for example from a callback that arrives after the view is gone.
     */
    private var _binder: FragmentAddFlightTripBinding? = null
    val binder get() = _binder!!

    /**
     * Set in onViewCreated because it needs a context; saveNewFlight is the only shown user.
     */
    private lateinit var db: DatabaseHandler
    /**
     * The trip being built. The pickers, the result callbacks, the search and routeSelected all
     * change it, and a failed search replaces it with a new instance, so code should read this
     * field each time instead of keeping its own reference.
     */
    var flightTrip:MyFlightTrip = MyFlightTrip()

    /**
     * Full day name, short month and two-digit day in the default locale, so a departure on the
     * 7th of March in English shows as "Friday, Mar 07".
     */
    val df = DateTimeFormatter.ofPattern("EEEE, MMM dd",Locale.getDefault())
    /**
     * Zero-padded 12-hour clock with an AM/PM marker, so 13:05 is shown as "01:05 PM".
     */
    val dfTime = DateTimeFormatter.ofPattern("hh:mm a")

    /**
     * The adapter gets this same list instance, so results are cleared and added in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    var multipleRoutesList : ArrayList<FlightSchedule> = ArrayList()
    lateinit var adapter: MultipleRoutesRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Gives the trip an empty schedule up front, so onViewCreated and the pickers can set
        // fields on flightInfo before any search has run.
        flightTrip.flightInfo = FlightSchedule("")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned root view itself.
        _binder = FragmentAddFlightTripBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be released while the fragment instance lives on
        // in the back stack.
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view,savedInstanceState)

        db = DatabaseHandler(requireContext())

        binder.routeRecyclerview.layoutManager = LinearLayoutManager(context)
        // Shares multipleRoutesList with the adapter, and the listener is set so taps reach
        // routeSelected.
        adapter = MultipleRoutesRecyclerAdapter(multipleRoutesList)
        adapter.listener = this
        binder.routeRecyclerview.adapter = adapter

        // The airport, time, arrival date and PNR rows stay hidden until a route is chosen from
        // the search results.
        hideRoute()

        // The default departure is this time tomorrow. This non-null value is what showDatePicker,
        // showArrDatePicker, showArrTimePicker and searchForRoute dereference with !!.
        flightTrip.flightInfo.depScheduled = LocalDateTime.now().plusDays(1)
        binder.txtDepartureDate.text = flightTrip.flightInfo.depScheduled!!.format(df)


        binder.row1.setOnClickListener {
            showDatePicker()
        }

        binder.row2.setOnClickListener {
            showSelectAirline()
        }

        binder.searchRouteButton.setOnClickListener {
            searchForRoute()
        }

        binder.row4SelectDepAirport.setOnClickListener {
            searchDepAirport()
        }

        binder.row4SelectArrAirport.setOnClickListener {
            searchArrAirport()
        }

        binder.row5SelectDepTime.setOnClickListener {
            showDepTimePicker()
        }

        binder.row5SelectArrTime.setOnClickListener {
            showArrTimePicker()
        }

        binder.row6.setOnClickListener {
            showArrDatePicker()
        }

        binder.addFlightSaveBtn.setOnClickListener {
            saveNewFlight()
        }

    }

    private fun showDatePicker() {

        hideKeyboard()
        // The dialog opens on the current departure date. Its months are zero-based, so March (3)
        // is passed as 2, and the callback adds 1 back.
        var dpYear = flightTrip.flightInfo.depScheduled!!.year
        var dpMonth = flightTrip.flightInfo.depScheduled!!.monthValue-1
        var dpDay = flightTrip.flightInfo.depScheduled!!.dayOfMonth
        // Hour and minute are captured when the dialog opens and reapplied to the picked day, so
        // changing the date keeps the departure time.
        var dpHour = flightTrip.flightInfo.depScheduled!!.hour
        var dpMin = flightTrip.flightInfo.depScheduled!!.minute

        var dp = DatePickerDialog(requireContext(),{ _, year: Int, month: Int, dayOfMonth: Int ->

            flightTrip.flightInfo.depScheduled  = LocalDateTime.of(year,month+1,dayOfMonth,dpHour,dpMin)
            binder.txtDepartureDate.text = flightTrip.flightInfo.depScheduled!!.format(df)

        },dpYear, dpMonth, dpDay)

        // allow today as the earliest departure date
        dp.datePicker.minDate = Instant.now().toEpochMilli()-(24*1000*60*60)
        // With the lower bound set 86,400,000 ms (one day) before now, the picker never offers a
        // date earlier than yesterday's.
        dp.show()

    }

    private fun showArrDatePicker() {

        hideKeyboard()

        // The arrival dialog starts from the departure date and time, so a first arrival pick
        // opens on the departure day; an existing arrival overrides these defaults below.
        var dpYear = flightTrip.flightInfo.depScheduled!!.year
        var dpMonth = flightTrip.flightInfo.depScheduled!!.monthValue-1
        var dpDay = flightTrip.flightInfo.depScheduled!!.dayOfMonth
        var dpHour = flightTrip.flightInfo.depScheduled!!.hour
        var dpMin = flightTrip.flightInfo.depScheduled!!.minute

        if (flightTrip.flightInfo.arrScheduled == null) {


        } else {

             dpYear = flightTrip.flightInfo.arrScheduled!!.year
             dpMonth = flightTrip.flightInfo.arrScheduled!!.monthValue-1
             dpDay = flightTrip.flightInfo.arrScheduled!!.dayOfMonth
             dpHour = flightTrip.flightInfo.arrScheduled!!.hour
             dpMin = flightTrip.flightInfo.arrScheduled!!.minute
        }

        var dp = DatePickerDialog(requireContext(),{ _, year: Int, month: Int, dayOfMonth: Int ->

            flightTrip.flightInfo.arrScheduled  = LocalDateTime.of(year,month+1,dayOfMonth,dpHour,dpMin)
            // The new arrival keeps the hour and minute captured when the dialog opened. Only the
            // date label is refreshed, so txtArrTime stays empty until a time is picked, and
            // saveNewFlight checks that label.
            binder.txtArrivalDate.text = flightTrip.flightInfo.arrScheduled!!.format(df)

        },dpYear, dpMonth, dpDay)

        // The earliest selectable arrival is bounded by the current instant, with no one-day
        // allowance as in the departure picker.
        dp.datePicker.minDate = Instant.now().toEpochMilli()
        dp.show()

    }

    private fun showDepTimePicker() {

        hideKeyboard()

        // 09:00 is the fallback used only when no departure time is set.
        var hour = 9
        var minute = 0

        if (flightTrip.flightInfo.depScheduled != null) {

            hour = flightTrip.flightInfo.depScheduled!!.hour
            minute = flightTrip.flightInfo.depScheduled!!.minute
        }

        var tdp = TimePickerDialog(requireContext(),{ _, hourOfDay: Int, minuteOfHour: Int ->

            val ldt = LocalDateTime.of(flightTrip.flightInfo.depScheduled!!.year,flightTrip.flightInfo.depScheduled!!.month,flightTrip.flightInfo.depScheduled!!.dayOfMonth,hourOfDay,minuteOfHour)
            flightTrip.flightInfo.depScheduled = ldt
            binder.txtDepartureDate.text = flightTrip.flightInfo.depScheduled!!.format(df)
            binder.txtDepTime.text = flightTrip.flightInfo.depScheduled!!.format(dfTime)

        },hour,minute,false)

        // The false argument passed above selects the 12-hour dial, matching dfTime.
        tdp.show()


    }

    private fun showArrTimePicker() {

        hideKeyboard()

        var hour = 9
        var minute = 0
        // The arrival is built on the departure's date unless an arrival already exists, in which
        // case its own date and time are used.
        var defDay = flightTrip.flightInfo.depScheduled!!.dayOfMonth
        var defMonth = flightTrip.flightInfo.depScheduled!!.monthValue
        var defYear = flightTrip.flightInfo.depScheduled!!.year

        if (flightTrip.flightInfo.arrScheduled != null) {

            hour = flightTrip.flightInfo.arrScheduled!!.hour
            minute = flightTrip.flightInfo.arrScheduled!!.minute
            defDay = flightTrip.flightInfo.arrScheduled!!.dayOfMonth
            defMonth = flightTrip.flightInfo.arrScheduled!!.monthValue
            defYear = flightTrip.flightInfo.arrScheduled!!.year
        }

        var tdp = TimePickerDialog(requireContext(),{ _, hourOfDay: Int, minuteOfHour: Int ->

            val ldt = LocalDateTime.of(defYear,defMonth,defDay,hourOfDay,minuteOfHour)

            // an arrival earlier than the departure means the flight lands the next day
            if (flightTrip.flightInfo.depScheduled!!.isAfter(ldt)) {

                // Example: departure at 23:10 and arrival picked as 01:30 on the same base date
                // gives an arrival one day later. When defYear/defMonth/defDay already hold that
                // later arrival date, a new pick keeps it.
                flightTrip.flightInfo.arrScheduled = ldt.plusDays(1)
            } else {

                flightTrip.flightInfo.arrScheduled = ldt
            }

            // Both labels are rewritten because the next-day rollover above can change the arrival
            // date as well as the time.
            binder.txtArrTime.text = flightTrip.flightInfo.arrScheduled!!.format(dfTime)
            binder.txtArrivalDate.text = flightTrip.flightInfo.arrScheduled!!.format(df)

            logd(flightTrip.flightInfo.arrScheduled.toString())

        },hour,minute,false)

        tdp.show()


    }

    private fun showSelectAirline() {

        // Starts the shared autocomplete screen in airline mode; its answer arrives in
        // selectAirline.
        var intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.AIRLINE )

        try {

            // If no activity can handle the intent, the exception is swallowed and nothing
            // happens.
            selectAirline.launch(intent)
        } catch (exception: ActivityNotFoundException) {
        }
    }

    /**
     * The launcher is created as a property initializer, so it is registered while the fragment is
     * being constructed, before it is created, as registerForActivityResult requires.
     */
    private val selectAirline = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        try {

            if (result.resultCode == Activity.RESULT_OK) {

                // Every extra falls back to an empty string when it is absent. A new AirlineInfo
                // replaces the previous airline, so no field of an earlier choice carries over.
                val iata = if (result.data!!.hasExtra("iata")) result.data!!.extras!!.getString("iata","") else ""
                flightTrip.airlineInfo = AirlineInfo(iata)
                flightTrip.airlineInfo.title  = if (result.data!!.hasExtra("title")) result.data!!.extras!!.getString("title","") else ""
                flightTrip.airlineInfo.icao = if (result.data!!.hasExtra("icao")) result.data!!.extras!!.getString("icao","") else ""
                flightTrip.airlineInfo.url  =  if (result.data!!.hasExtra("url")) result.data!!.extras!!.getString("url","") else ""
                flightTrip.airlineInfo.phone  =  if (result.data!!.hasExtra("phone")) result.data!!.extras!!.getString("phone","") else ""
                flightTrip.airlineInfo.flightStatusUrl  =  if (result.data!!.hasExtra("flightstatus")) result.data!!.extras!!.getString("flightstatus","") else ""
                flightTrip.airlineInfo.webCheckinUrl  =  if (result.data!!.hasExtra("webcheckin")) result.data!!.extras!!.getString("webcheckin","") else ""

                // A null result.data under RESULT_OK makes the !! throw; the catch below only logs
                // it, and the trip keeps whatever had been assigned before the failure.
                binder.txtAirlineName.text = flightTrip.airlineInfo.title
            }

        } catch (exception: Exception) {

            logd("ERRROR:AddFlightTrip.Airline ${exception.localizedMessage}")
        }
    }

    /**
     * Blanks only the visible route labels and the PNR field; the values held in flightTrip are
     * not touched.
     */
    fun clearRoute() {

        binder.txtDepIata.text = ""
        binder.txtDepCity.text = ""

        binder.txtArrIata.text = ""
        binder.txtArrCity.text = ""

        binder.txtDepTime.text = ""
        binder.txtArrTime.text = ""
        binder.txtArrivalDate.text = ""

        binder.txtPnr.setText("")
    }

    /**
     * Rows 4 to 8 are hidden with their divider lines; row 8 has no divider of its own.
     */
    fun hideRoute() {

        binder.row4.visibility = View.GONE
        binder.line4.visibility = View.GONE

        binder.row5.visibility = View.GONE
        binder.line5.visibility = View.GONE

        binder.row6.visibility = View.GONE
        binder.line6.visibility = View.GONE

        binder.row7.visibility = View.GONE
        binder.line7.visibility = View.GONE

        binder.row8.visibility = View.GONE
    }

    /**
     * Exact inverse of hideRoute, called once a route has been chosen.
     */
    fun showRoute() {

        binder.row4.visibility = View.VISIBLE
        binder.line4.visibility = View.VISIBLE

        binder.row5.visibility = View.VISIBLE
        binder.line5.visibility = View.VISIBLE

        binder.row6.visibility = View.VISIBLE
        binder.line6.visibility = View.VISIBLE

        binder.row7.visibility = View.VISIBLE
        binder.line7.visibility = View.VISIBLE

        binder.row8.visibility = View.VISIBLE
    }
    
    private fun searchForRoute() {

        hideKeyboard()

        // Searching needs an airline and a flight number; the date always exists because
        // onViewCreated sets it.
        if (!flightTrip.isAirlineInfoInitialised()) {

            requireContext().alert(getString(R.string.airlinerequired),"") { okButton { } }.show()
            return
        }

        if (binder.txtFlightNo.text.toString() == "") {

            requireContext().alert(getString(R.string.flightnumberrequired),"") { okButton { } }.show()
            return
        }

        // Terminals and gates are emptied before the request, and routeSelected later sets them
        // from the chosen schedule.
        flightTrip.flightInfo.depTerminal = ""
        flightTrip.flightInfo.depGate = ""

        flightTrip.flightInfo.arrTerminal = ""
        flightTrip.flightInfo.arrGate = ""

        // Logs the request address built from the airline IATA code, the typed flight number and
        // the departure day, month and year; the same address is built again inside the background
        // block.
        logd(makesearchScheduleURL(flightTrip.airlineInfo.iata, binder.txtFlightNo.text.toString(),
            flightTrip.flightInfo.depScheduled!!.dayOfMonth,flightTrip.flightInfo.depScheduled!!.monthValue,
            flightTrip.flightInfo.depScheduled!!.year))

        // The network read runs off the UI thread. All view changes inside go through
        // runOnUiThread, and the routes found here are handed to the list there.
        doAsync {

            // Results are collected in a local list and copied into multipleRoutesList only on the
            // UI thread, so the adapter's list is never changed from the background thread.
            val routesFound = ArrayList<FlightSchedule>()

            // A failed read gives an empty response, which the parse below rejects.
            val routes : String = try { URL(makesearchScheduleURL(flightTrip.airlineInfo.iata, binder.txtFlightNo.text.toString(),
                flightTrip.flightInfo.depScheduled!!.dayOfMonth,flightTrip.flightInfo.depScheduled!!.monthValue,
                flightTrip.flightInfo.depScheduled!!.year)).readText() } catch (e: Exception) { "" }

            try {

                // The response must be a top-level JSON array, one element per candidate schedule;
                // an object or any other text throws and ends up in the catch below.
                val routesArr = JSONArray(routes)

                for (i in 0 until routesArr.length()) {

                    var jsonObj = routesArr.getJSONObject(i)
                    val schedule: FlightSchedule = parseFlightScheduleFromJSON(jsonObj)

                    routesFound.add(schedule)
                }

                // A well-formed but empty array such as [] takes this branch and is handled the
                // same way as a failed read.
                if (routesFound.isEmpty()) {

                    requireActivity().runOnUiThread {

                        stopAnimationRouteList()

                        requireContext().alert(getString(R.string.norouteforflight),"") { okButton { } }.show()

                        // After a failed search the whole trip is replaced, so the airline and the
                        // route have to be chosen again before saving; the chosen date stays.
                        val depDate = flightTrip.flightInfo.depScheduled
                        flightTrip = MyFlightTrip()
                        flightTrip.airlineInfo = AirlineInfo("")
                        flightTrip.flightInfo = FlightSchedule("")
                        flightTrip.flightInfo.depScheduled = depDate

                        hideRoute()
                    }

                }  else {

                    requireActivity().runOnUiThread {

                        // The list is refilled in place so the adapter, which holds this same
                        // instance, sees the new rows.
                        multipleRoutesList.clear()
                        multipleRoutesList.addAll(routesFound)
                        hideRouteProgressBar()
                        showRouteRecyclerView()
                        // The whole list changed, so the adapter is told to redraw all of it.
                        adapter.notifyDataSetChanged()
                    }

                }


            } catch (exception: Exception) {

                // Parse failures, including a non-numeric field inside
                // parseFlightScheduleFromJSON, give the user the same no-route message and the
                // same reset as an empty result.
                requireActivity().runOnUiThread {

                    stopAnimationRouteList()

                    requireContext().alert(getString(R.string.norouteforflight),"") { okButton { } }.show()

                    val depDate = flightTrip.flightInfo.depScheduled
                    flightTrip = MyFlightTrip()
                    flightTrip.airlineInfo = AirlineInfo("")
                    flightTrip.flightInfo = FlightSchedule("")
                    flightTrip.flightInfo.depScheduled = depDate

                    hideRoute()
                }
            }
        }

        // These lines run on the UI thread right after the background work is queued. The
        // background block's runOnUiThread calls are posted to the UI queue, so they always run
        // after this overlay and the progress bar have been shown.
        binder.routeListRoot.visibility = View.VISIBLE
        binder.routeListRoot.bringToFront()
        showRouteProgressBar()

        startAnimationRouteList()
    }

    /**
     * Fields are copied one by one into the existing flightInfo rather than replacing it. The
     * chosen schedule's departure time replaces the date picked earlier, and its arrival time
     * replaces any arrival chosen by hand.
     */
    override fun routeSelected(item: FlightSchedule) {

        stopAnimationRouteList()
        hideRouteRecyclerView()
        // The results overlay is closed before the form is filled, so the form is visible again.
        binder.routeListRoot.visibility = View.GONE


        flightTrip.flightInfo.depIata = item.depIata
        flightTrip.flightInfo.depTitle = item.depTitle
        flightTrip.flightInfo.depTerminal = item.depTerminal
        flightTrip.flightInfo.depGate = item.depGate
        flightTrip.flightInfo.depScheduled = item.depScheduled
        flightTrip.flightInfo.depCity = item.depCity

        flightTrip.flightInfo.arrIata = item.arrIata
        flightTrip.flightInfo.arrTitle = item.arrTitle
        flightTrip.flightInfo.arrTerminal = item.arrTerminal
        flightTrip.flightInfo.arrGate = item.arrGate
        flightTrip.flightInfo.arrScheduled = item.arrScheduled
        flightTrip.flightInfo.arrCity = item.arrCity

        flightTrip.flightInfo.durationInMinutes = item.durationInMinutes

        binder.txtDepIata.text = flightTrip.flightInfo.depIata
        binder.txtDepCity.text = flightTrip.flightInfo.depCity.city

        binder.txtArrIata.text = flightTrip.flightInfo.arrIata
        binder.txtArrCity.text = flightTrip.flightInfo.arrCity.city

        binder.txtDepTime.text = flightTrip.flightInfo.depScheduled!!.format(dfTime)
        binder.txtArrTime.text = flightTrip.flightInfo.arrScheduled!!.format(dfTime)
        binder.txtArrivalDate.text = flightTrip.flightInfo.arrScheduled!!.format(df)


        // The airport, time and PNR rows become visible only after a route has been applied.
        showRoute()

    }

    fun startAnimationRouteList() {

        // The card starts offset by twice Constants.dpHeight and slides to a fifth of that value.
        binder.routeListCardview.translationY = Constants.dpHeight*2f
        binder.routeListCardview.visibility = View.VISIBLE
        binder.routeListCardview.animate().translationY(Constants.dpHeight*0.2f)

    }

    fun stopAnimationRouteList() {

        binder.routeListCardview.animate().translationY(Constants.dpHeight*2f)
        // The card is made GONE at once, so the slide back is not seen; the animation only
        // restores the offset that the next start expects.
        binder.routeListCardview.visibility = View.GONE


    }

    fun showRouteProgressBar() {

        binder.progressView.visibility = View.VISIBLE
    }

    fun showRouteRecyclerView() {

        binder.routeRecyclerviewParent.visibility = View.VISIBLE
    }

    fun hideRouteRecyclerView() {

        binder.routeRecyclerviewParent.visibility = View.GONE
    }

    fun hideRouteProgressBar() {

        binder.progressView.visibility = View.GONE
    }

    fun showAlert(message: String, title: String) {

        // Message comes first and title second, and every shown caller passes an empty title.
        requireContext().alert(message,title) { okButton { } }.show()
    }

    @Throws(JSONException::class)
    fun parseFlightScheduleFromJSON(jsonObject: JSONObject): FlightSchedule {

        val schedule = FlightSchedule()
        // Every key is optional. Missing text becomes an empty string and missing numbers become 0
        // or 0.0. Numbers are read as strings and converted, so "95" gives 95, while a non-numeric
        // value throws NumberFormatException rather than JSONException.
        schedule.durationInMinutes = if (jsonObject.has("durationMinutes")) jsonObject.getString("durationMinutes").toInt() else 0
        schedule.depIata  = if (jsonObject.has("originIATA")) jsonObject.getString("originIATA") else ""
        schedule.depTitle  = if (jsonObject.has("originName")) jsonObject.getString("originName") else ""
        schedule.depTerminal  = if (jsonObject.has("depTerminal")) jsonObject.getString("depTerminal") else ""

        // A fresh City is built for each side, so no data from an earlier parse is shared between
        // schedules.
        schedule.depCity = City("")
        schedule.depCity.city = if (jsonObject.has("originCity")) jsonObject.getString("originCity") else ""
        schedule.depCity.country = if (jsonObject.has("originCountry")) jsonObject.getString("originCountry") else ""
        schedule.depCity.timezoneID = if (jsonObject.has("originTimezone")) jsonObject.getString("originTimezone") else ""

        schedule.depCity.location = Location("")
        schedule.depCity.location.latitude = if (jsonObject.has("originLatitude")) jsonObject.getString("originLatitude").toDouble() else 0.0
        schedule.depCity.location.longitude = if (jsonObject.has("originLongitude")) jsonObject.getString("originLongitude").toDouble() else 0.0
        // The date-time text must be in ISO local form with no offset or zone; anything else makes
        // parse throw. A missing key leaves the field as FlightSchedule sets it.
        if (jsonObject.has("depDateTime")) schedule.depScheduled = LocalDateTime.parse(jsonObject.getString("depDateTime"))

        schedule.arrIata  = if (jsonObject.has("destinationIATA")) jsonObject.getString("destinationIATA") else ""
        schedule.arrTitle  = if (jsonObject.has("destinationName")) jsonObject.getString("destinationName") else ""
        schedule.arrTerminal  = if (jsonObject.has("arrTerminal")) jsonObject.getString("arrTerminal") else ""

        schedule.arrCity = City("")
        schedule.arrCity.city = if (jsonObject.has("destinationCity")) jsonObject.getString("destinationCity") else ""
        schedule.arrCity.country = if (jsonObject.has("destinationCountry")) jsonObject.getString("destinationCountry") else ""
        schedule.arrCity.timezoneID = if (jsonObject.has("destinationTimezone")) jsonObject.getString("destinationTimezone") else ""

        // Coordinates go into a fresh Location; either one that is missing stays at 0.0.
        schedule.arrCity.location = Location("")
        schedule.arrCity.location.latitude = if (jsonObject.has("destinationLatitude")) jsonObject.getString("destinationLatitude").toDouble() else 0.0
        schedule.arrCity.location.longitude = if (jsonObject.has("destinationLongitude")) jsonObject.getString("destinationLongitude").toDouble() else 0.0

        // Arrival is parsed the same way as departure, and an absent key again leaves the field
        // untouched.
        if (jsonObject.has("arrDateTime")) schedule.arrScheduled  = LocalDateTime.parse(jsonObject.getString("arrDateTime"))

        return schedule

    }

    private fun searchDepAirport() {

        hideKeyboard()

        // The same autocomplete screen is used for both airports; separate launchers tell
        // departure and arrival results apart.
        var intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.AIRPORT )

        try {

            selectDepAirport.launch(intent)
        } catch (exception: ActivityNotFoundException) {
        }
    }

    /**
     * Each result replaces the whole departure city, so values from a previous pick never mix with
     * the new one.
     */
    private val selectDepAirport = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        try {

            if (result.resultCode == Activity.RESULT_OK) {

                flightTrip.flightInfo.depIata = if (result.data!!.hasExtra("iata")) result.data!!.extras!!.getString("iata","") else ""
                flightTrip.flightInfo.depTitle = if (result.data!!.hasExtra("title")) result.data!!.extras!!.getString("title","") else ""

                var cityId = if (result.data!!.hasExtra("cityid")) result.data!!.extras!!.getString("cityid","")  else ""
                flightTrip.flightInfo.depCity = City(cityId)

                flightTrip.flightInfo.depCity.city = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("city","") else ""
                flightTrip.flightInfo.depCity.state = if (result.data!!.hasExtra("state")) result.data!!.extras!!.getString("state","") else ""
                flightTrip.flightInfo.depCity.country = if (result.data!!.hasExtra("country")) result.data!!.extras!!.getString("country","") else ""
                flightTrip.flightInfo.depCity.countryCode = if (result.data!!.hasExtra("countrycode")) result.data!!.extras!!.getString("countrycode","") else ""


                flightTrip.flightInfo.depCity.location = Location("")
                // Latitude and longitude arrive as strings; a non-numeric value throws, the catch
                // logs it, and the fields assigned before it are kept.
                flightTrip.flightInfo.depCity.location.latitude = if (result.data!!.hasExtra("latitude")) result.data!!.extras!!.getString("latitude","").toDouble() else 0.0
                flightTrip.flightInfo.depCity.location.longitude = if (result.data!!.hasExtra("longitude")) result.data!!.extras!!.getString("longitude","").toDouble() else 0.0

                flightTrip.flightInfo.depCity.timezoneID = if (result.data!!.hasExtra("timezone")) result.data!!.extras!!.getString("timezone","") else ""

                // Only the code and city are shown; the airport title, state, country and timezone
                // are stored without being displayed.
                binder.txtDepIata.text = flightTrip.flightInfo.depIata
                binder.txtDepCity.text = flightTrip.flightInfo.depCity.city
            }

        } catch (exception: Exception) {

            logd("ERRROR:AddFlightTrip.Dep ${exception.localizedMessage}")
        }
    }

    private fun searchArrAirport() {

        hideKeyboard()

        var intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.AIRPORT )

        try {

            selectArrAirport.launch(intent)
        } catch (exception: ActivityNotFoundException) {
        }
    }

    /**
     * Mirror of selectDepAirport, writing the arrival side of the schedule instead.
     */
    private val selectArrAirport = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        try {

            if (result.resultCode == Activity.RESULT_OK) {

                flightTrip.flightInfo.arrIata = if (result.data!!.hasExtra("iata")) result.data!!.extras!!.getString("iata","") else ""
                flightTrip.flightInfo.arrTitle = if (result.data!!.hasExtra("title")) result.data!!.extras!!.getString("title","") else ""

                var cityId = if (result.data!!.hasExtra("cityid")) result.data!!.extras!!.getString("cityid","")  else ""
                // The city id read above seeds a new City, which then receives every other field
                // from the same result.
                flightTrip.flightInfo.arrCity = City(cityId)

                flightTrip.flightInfo.arrCity.city = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("city","") else ""
                flightTrip.flightInfo.arrCity.state = if (result.data!!.hasExtra("state")) result.data!!.extras!!.getString("state","") else ""
                flightTrip.flightInfo.arrCity.country = if (result.data!!.hasExtra("country")) result.data!!.extras!!.getString("country","") else ""
                flightTrip.flightInfo.arrCity.countryCode = if (result.data!!.hasExtra("countrycode")) result.data!!.extras!!.getString("countrycode","") else ""

                flightTrip.flightInfo.arrCity.location = Location("")
                // As on the departure side, a non-numeric coordinate throws and leaves the arrival
                // city partly filled.
                flightTrip.flightInfo.arrCity.location.latitude = if (result.data!!.hasExtra("latitude")) result.data!!.extras!!.getString("latitude","").toDouble() else 0.0
                flightTrip.flightInfo.arrCity.location.longitude = if (result.data!!.hasExtra("longitude")) result.data!!.extras!!.getString("longitude","").toDouble() else 0.0

                flightTrip.flightInfo.arrCity.timezoneID = if (result.data!!.hasExtra("timezone")) result.data!!.extras!!.getString("timezone","") else ""

                binder.txtArrIata.text = flightTrip.flightInfo.arrIata
                binder.txtArrCity.text = flightTrip.flightInfo.arrCity.city
            }

        } catch (exception: Exception) {

            logd("ERRROR:AddFlightTrip.Arr ${exception.localizedMessage}")
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: airline, flight number, both
     * airports, both times, then the order of the times.
     */
    private fun saveNewFlight() {

        if (!flightTrip.isAirlineInfoInitialised()) {

            showAlert(getString(R.string.airlinerequired),"")
            return
        }

        if (binder.txtFlightNo.text.toString() == "") {

            showAlert(getString(R.string.flightnumberrequired),"")
            return
        }

        if (flightTrip.flightInfo.depIata == "") {

            showAlert(getString(R.string.depairportrequired),"")
            return
        }

        if (flightTrip.flightInfo.arrIata == "") {

            showAlert(getString(R.string.arrairportrequired),"")
            return
        }

        // Both times must be set, whether they came from a chosen route or from the pickers.
        if (flightTrip.flightInfo.depScheduled == null || flightTrip.flightInfo.arrScheduled == null) {

            showAlert(getString(R.string.deparrtimerequired),"")
            return
        }

        // The arrival time label must also be filled. Choosing only an arrival date sets
        // arrScheduled but leaves this label empty, so the save is refused.
        if (binder.txtArrTime.text == "") {

            showAlert(getString(R.string.deparrtimerequired),"")
            return
        }

        // Only a departure strictly after the arrival is rejected: departure 10:00 with arrival
        // 09:00 on the same day fails, while equal times pass.
        if (flightTrip.flightInfo.depScheduled!!.isAfter(flightTrip.flightInfo.arrScheduled)) {

            showAlert(getString(R.string.trip_dateswrong),"")
            return
        }

        hideKeyboard()

        // Flight number and PNR are read from the text fields only now, so edits made after a
        // search are what get saved.
        flightTrip.airlineInfo.flightNumber = binder.txtFlightNo.text.toString()
        flightTrip.pnr = binder.txtPnr.text.toString()
        binder.txtDepTime.text = flightTrip.flightInfo.depScheduled!!.format(dfTime)
        binder.txtArrTime.text = flightTrip.flightInfo.arrScheduled!!.format(dfTime)

        // The database write runs on the UI thread before the try block, so an exception thrown by
        // it is not caught here.
        val isSaved = db.addNewFlightTrip(flightTrip)

        try {

            if (isSaved) {

                // The logging request is sent in the background and never awaited; its response is
                // discarded.
                doAsync {

                    URL(makeLogNewTripURL(flightTrip.flightInfo.depIata,flightTrip.flightInfo.arrIata,
                        flightTrip.airlineInfo.iata,flightTrip.airlineInfo.flightNumber)).readText()
                }

                // Leaves the screen right after a successful save without waiting for the logging
                // request.
                parentFragmentManager.popBackStack()
            }  else {

                showAlert(getString(R.string.createflighttriperror),"")
            }

        } catch (exception: Exception) {
        }

    }

    companion object {

        /**
         * Takes no arguments; all of the fragment's state is set up in onCreate and onViewCreated.
         */
        @JvmStatic
        fun newInstance() = AddFlightTripFragment()

    }

}
