/*
 * Shows an airport's arrival or departure timetable as a list that can be filtered by typing and
 * tapped to open flight tracking. onCreate takes the schedule type from the "arr" argument and, on
 * recreation, rebuilds the airport from the JSON written by onSaveInstanceState. onViewCreated
 * either shows lists fetched under 400 seconds ago or fetches them on a background thread.
 * loadSchedule then copies the airport's list into the adapter's backing list and, after a short
 * delay, scrolls to the first flight due after the current time at the airport. Typing more than
 * two characters narrows the list, and clearing the text restores it.
 */
package com.garvero.airport.airport

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.common.Airport
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.SpeedyLinearLayoutManager
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.databinding.FragmentSchedulesBinding

import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

import unnamed.DateDeserializer

class Schedules : Fragment(), TextWatcher {

    /**
     * Must be set before the view is created because onViewCreated reads it straight away; after
     * recreation onCreate fills it from the saved JSON.
     */
    lateinit var airport : Airport
    /**
     * Handed to the adapter once in onCreateView; afterwards loadSchedule and filterList only
     * clear and refill it in place, never replace it.
     */
    var schedules = arrayListOf<FlightSchedule>()
    private lateinit var adapter : TimeTableRecyclerAdapter
    private var listener: SchedulesFragListener? = null
    /**
     * Expected to be "arrival" or "departure". Any other value gets the departure list in
     * loadSchedule and filterList but always forces a fetch in onViewCreated.
     */
    private var scheduleType = ""
    private var _binder: FragmentSchedulesBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, which is why the delayed and
     * asynchronous UI work wraps its binding access in try blocks.
     */
    private val binder get() = _binder!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On restore, the airport is read back from JSON and the schedule type from the
        // arguments, which the fragment keeps across recreation.
        if (savedInstanceState != null) {
            scheduleType = requireArguments().getString("arr")!!
            val jsonedAirport = savedInstanceState.getString("AIRPORT_TIMETABLE")
            if (jsonedAirport!!.isNotEmpty()) {
                val builder = GsonBuilder()
                // The saved JSON holds ZonedDateTime values written by a plain Gson in
                // onSaveInstanceState, so reading them back needs DateDeserializer registered for
                // that type.
                builder.registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer())
                val gson = builder.create()
                airport = gson.fromJson(jsonedAirport, Airport::class.java)
            }
        } else {
            if (arguments != null) {
                scheduleType = requireArguments().getString("arr")!!
            }
        }
        logd("LOAD ME !!!")

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        _binder = FragmentSchedulesBinding.inflate(inflater, container, false)
        val view = binder.root

        binder.timetableListView.layoutManager = SpeedyLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = TimeTableRecyclerAdapter(schedules)

        // A cancelled flight, a flight missing airline code or endpoint data, or any exception
        // while reading those fields shows the same "not available" toast instead of opening the
        // tracker.
        adapter.listener = object : TimeTableRecyclerAdapter.itemSelected {
            override fun flightSelected(flight: FlightSchedule) {
                try {
                    val status = flight.status.lowercase(Locale.ROOT)
                    if (status == "cancelled") {
                        Toast.makeText(activity, getString(R.string.flight_tracking_na), Toast.LENGTH_LONG).show()
                    } else {
                        if (flight.arrCity.location.latitude.toString() != "" && flight.airlineIata != "" && flight.depCity.location.latitude.toString() != "") {
                            // The keyboard is hidden before the tracking fragment is added on top.
                            binder.filterFlightText.hideKeyboard()
                            openFlightTracking(flight)
                        } else {
                            Toast.makeText(activity, getString(R.string.flight_tracking_na), Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(activity, getString(R.string.flight_tracking_na), Toast.LENGTH_LONG).show()
                }
            }
        }
        binder.timetableListView.adapter = adapter

        if (scheduleType== "arrival") {
            binder.filterFlightText.hint = getString(R.string.searcharrivals)
        } else {
            binder.filterFlightText.hint = getString(R.string.searchdepartures)
        }
        // Emptying the field fires afterTextChanged with empty text, which reloads the full list
        // through filterList.
        binder.filterFlightClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binder.filterFlightText.setText("")
                binder.filterFlightText.clearFocus()
                binder.filterFlightText.hideKeyboard()
            }
        })
        binder.filterFlightText.addTextChangedListener(this)
        binder.filterFlightText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Enter only hides the keyboard; returning false still lets the field handle the
                // key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    binder.filterFlightText.hideKeyboard()
                    return false
                }
                // Returning false lets every other key reach the field, so typing and delete work.
                return false
            }
        })

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(scheduleType: String) =
            Schedules().apply {
                arguments = Bundle().apply {
                    putString("arr", scheduleType)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the host activity implements the interface, and it is
        // dropped again in onDetach.
        if (context is SchedulesFragListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cached list is reused only if it is non-empty and was updated under 400 seconds ago.
        // For example, arrivals updated 120 seconds ago are shown at once, while 500 seconds ago,
        // or an empty list, triggers a fetch.
        var doLoad = false
        if (scheduleType == "arrival") {
            if (airport.arrivals.size>0) {
                val duration = Duration.between(airport.arrivalsLastUpdated, LocalTime.now())
                logd(duration.seconds.toString())
                if (duration.seconds<400) {
                    // we loaded schedules less than 400 seconds ago, so don't load again
                    loadSchedule()
                } else {
                    doLoad = true
                }
            } else {
                doLoad = true
            }
        } else if (scheduleType == "departure") {
            if (airport.departures.size>0) {
                val duration = Duration.between(airport.departuresLastUpdated, LocalTime.now())
                logd(duration.seconds.toString())
                if (duration.seconds<400) {
                    // we loaded schedules less than 400 seconds ago, so don't load again
                    loadSchedule()
                } else {
                    doLoad = true
                }
            } else {
                doLoad = true
            }

        } else {
            // An unrecognised schedule type always fetches, because there is no cached list to
            // check.
            doLoad = true
        }

        if (doLoad) {
            // show progress
            binder.schedulesPb.visibility = ProgressBar.VISIBLE
            binder.schedulesPb.bringToFront()
            doAsync {
                // getSchedules runs off the main thread. Only its boolean result is handed to the
                // UI block, which reads the airport lists again in loadSchedule. A failed fetch
                // counts as no schedules, so the progress bar still goes.
                val hasSchedules = try { airport.getSchedules(scheduleType) } catch (e: Exception) { false }
                uiThread {
                    try {
                        binder.schedulesPb.visibility = ProgressBar.GONE
                        if (hasSchedules) {
                            loadSchedule()
                        }
                    } catch (e : Exception) {
                        // the view may already be gone
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads when the fragment is restored.
        val gson = Gson()
        val jsonedairport = gson.toJson(airport)
        outState.putString("AIRPORT_TIMETABLE", jsonedairport)
    }

    interface SchedulesFragListener {

    }

    /**
     * Rebuilds the backing list from the airport's full list, so any active filter is discarded.
     */
    fun loadSchedule() {

        schedules.clear()
        if (scheduleType == "arrival") {
            schedules.addAll(airport.arrivals)
        } else {
            schedules.addAll(airport.departures)
        }

        adapter.notifyDataSetChanged()

        if (binder != null) {
            val handler = Handler(Looper.getMainLooper())
            // The scroll runs 200 ms later so the RecyclerView has the new items in place before
            // it moves to a position.
            handler.postDelayed({
                getPositionForCurrentLocalTime()
            }, 200)
        }
    }

    /**
     * Picks the first non-section row whose estimated time is more than one minute after the
     * current time in the airport's timezone. For example, at 14:00 with rows at 13:30, 14:01 and
     * 14:05, it picks 14:05, because toMinutes truncates 14:01 to 1. If no row qualifies, position
     * stays 0 and the list scrolls to the top.
     */
    private fun getPositionForCurrentLocalTime() {
        try {

            // find current local time, and scroll listview to near that time
            val iata_timezone = airport.city.timezoneID
            // get the current time at the airport's timezone
            val localTime = LocalDateTime.now(ZoneId.of(iata_timezone))

            var position = 0
            var positionFound = false
            for (i in 0 until schedules.size) {
                if (!schedules[i].isSection) {
                    if (!positionFound) {
                        var timeToCheck : LocalDateTime
                        if (scheduleType == "arrival") {
                            // A null estimate or an unknown timezone ID throws here or above, and
                            // the catch below then skips the scroll entirely.
                            timeToCheck = schedules[i].arrEstimated!!
                        } else {
                            timeToCheck = schedules[i].depEstimated!!
                        }
                        val duration = Duration.between(localTime, timeToCheck)
                        if (duration.toMinutes() > 1) {
                            position = i
                            positionFound = true
                        }
                    }
                }
            }

            binder.timetableListView.smoothScrollToPosition(position)
        } catch (e : Exception) {

        }

    }

    /**
     * Added over main_content and put on the back stack, so pressing Back returns to this
     * timetable.
     */
    public fun openFlightTracking(flight : FlightSchedule) {

        val flightTrackingFragment = FlightTrackerFragment.newInstance()
        flightTrackingFragment.flight = flight
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.main_content, flightTrackingFragment, "FRAGMENT_FLIGHTTRACKING_TAG").addToBackStack(null).commit()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //not used
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //not used
    }

    /**
     * Every edit, including one made by setText, runs the filter.
     */
    override fun afterTextChanged(s: Editable?) {
        filterList(s.toString())
    }

    /**
     * Texts of one or two characters leave the current list as it is, and empty text reloads it.
     * Longer texts keep flights where the text appears, ignoring case, in the other airport's IATA
     * code, the flight number, the airline name or the other city's name. For example, "lon"
     * matches an arrival from London.
     */
    private fun filterList(text: String) {

        if (text.length > 2) {
            val filteredList = arrayListOf<FlightSchedule>()


            var flightsToSearch = arrayListOf<FlightSchedule>()
            if (scheduleType == "arrival") {
                flightsToSearch.addAll(airport.arrivals)
            } else {
                flightsToSearch = airport.departures
            }


            for (i in 0 until flightsToSearch.size) {

                var airportNameOrCity = ""
                var airportIata = ""
                if (scheduleType == "arrival") {
                    try {
                        // If the city lookup fails, the name stays empty, so the flight can still
                        // match on its code, number or airline.
                        airportNameOrCity = flightsToSearch[i].depCity.city
                    } catch (e : Exception) {

                    }
                    airportIata = flightsToSearch[i].depIata
                } else {
                    try {
                        airportNameOrCity = flightsToSearch[i].arrCity.city
                    } catch (e : Exception) {

                    }
                    airportIata = flightsToSearch[i].arrIata
                }

                val airline = flightsToSearch[i].airlineName
                val flightNumber = flightsToSearch[i].airlineIataNumber

                if (airportIata.contains(text, true) || flightNumber.contains(text, true) || airline.contains(text, true) || airportNameOrCity.contains(text, true)) {
                    filteredList.add(flightsToSearch[i])
                }

            }


            logd("found " + filteredList.size)
            // The filtered result replaces the backing list's contents; unlike loadSchedule, no
            // scroll follows.
            schedules.clear()
            schedules.addAll(filteredList)
            adapter.notifyDataSetChanged()

        } else {
            if (text.isEmpty()) {
                // reset the list
                loadSchedule()
            }

        }

    }



}
