/*
 * Lists the user's saved flight, hotel and car trips from DatabaseHandler, switching between
 * upcoming and past trips with a two-option radio segment. In onViewCreated the fragment builds
 * the database handler and the adapter over the shared trips list, then checks the upcoming
 * option, which triggers the first load. Each load refills that same list in place and notifies
 * the adapter. The speed dial offers three add screens, and tapping a list item opens a detail
 * screen. Every screen opened from here is added over main_content and put on the back stack, so
 * this fragment stays underneath.
 */
package com.garvero.airport.mytrips

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.garvero.airport.R
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.MyTrip
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.logd
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentMyTripsBinding
import java.util.ArrayList
import kotlin.jvm.JvmStatic

class MyTripsFragment : androidx.fragment.app.Fragment(), RadioGroup.OnCheckedChangeListener, ListTripsRecyclerAdapter.ListTripsListener,
    SpeedDialView.OnActionSelectedListener{

    private var _binder : FragmentMyTripsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binder get() = _binder!!

    private lateinit var adapter : ListTripsRecyclerAdapter
    /**
     * The adapter holds this same list instance. Loads must clear and refill it rather than assign
     * a new list, or the adapter would keep showing the old one.
     */
    var trips : ArrayList<MyTrip> = arrayListOf()
    private lateinit var db : DatabaseHandler

    /**
     * These ids are filled with generated view ids in onViewCreated, and onActionSelected matches
     * against them to tell the three speed-dial actions apart.
     */
    var newflightTripID = 0
    var newHotelTripID = 0
    var newCarTripID = 0

    /**
     * Set by a caller before the view is created. onViewCreated then opens the add-flight screen
     * once and clears the flag.
     */
    var shouldOpenNewFlightTrip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.mytrips))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binder = FragmentMyTripsBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held; binder throws from here until the
        // next onCreateView.
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        db = DatabaseHandler(requireContext())

        binder.mytripsList.layoutManager = LinearLayoutManager(context)
        adapter = ListTripsRecyclerAdapter(trips)
        adapter.listener = this
        binder.mytripsList.adapter = adapter

        // The listener is registered before the upcoming option is checked, so that checking it
        // calls onCheckedChanged and loads the first list. The adapter must already be assigned at
        // this point, because the load calls notifyDataSetChanged on it.
        binder.segment.setOnCheckedChangeListener(this)
        binder.segmentUpcoming.isChecked = true

        // Each call returns a fresh id, so the three actions never share one.
        newflightTripID = View.generateViewId()
        newHotelTripID = View.generateViewId()
        newCarTripID = View.generateViewId()

        binder.speedDial.addActionItem(
            SpeedDialActionItem.Builder(newflightTripID, ContextCompat.getDrawable(requireContext(), R.drawable.ic_departure_1))
                .setFabBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.foregroundAlmostWhite))
                .setLabel(getString(R.string.addaflighttrip))
                .setLabelColor(Color.WHITE)
                .setLabelBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setLabelClickable(true)
                .create()
        )

        binder.speedDial.addActionItem(
            SpeedDialActionItem.Builder(newHotelTripID, ContextCompat.getDrawable(requireContext(), R.drawable.ic_bed))
                .setFabBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.foregroundAlmostWhite))
                .setLabel(getString(R.string.addahotelstay))
                .setLabelColor(Color.WHITE)
                .setLabelBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setLabelClickable(true)
                .create()
        )

        binder.speedDial.addActionItem(
            SpeedDialActionItem.Builder(newCarTripID, ContextCompat.getDrawable(requireContext(), R.drawable.ic_car))
                .setFabBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.foregroundAlmostWhite))
                .setLabel(getString(R.string.addrentalcar))
                .setLabelColor(Color.WHITE)
                .setLabelBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setLabelClickable(true)
                .create()
        )


        binder.speedDial.setOnActionSelectedListener(this)


        if (shouldOpenNewFlightTrip) {
            // The flag is cleared before opening, so a later view creation does not open the
            // add-flight screen again.
            shouldOpenNewFlightTrip = false
            openAddFlight()
        }

    }

    override fun onResume() {
        super.onResume()

        logd("Trip List Resuming")
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyTripsFragment {
            return MyTripsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        logd("attach")
    }

    override fun onActionSelected(actionItem: SpeedDialActionItem?): Boolean {
        // Throws if the library passes a null item. A handled action closes the dial and returns
        // true; an unknown id returns false.
        if (actionItem!!.id == newflightTripID) {
            openAddFlight()
            binder.speedDial.close() // To close the Speed Dial with animation
            return true
        } else if (actionItem.id == newHotelTripID) {
            openAddHotel()
            binder.speedDial.close() // To close the Speed Dial with animation
            return true

        }  else if (actionItem.id == newCarTripID) {
            openAddCar()
            binder.speedDial.close() // To close the Speed Dial with animation
            return true

        }
        return false
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Reacts only to the segment group. Any checked id other than the upcoming option loads
        // past trips.
        if (group == binder.segment) {
            if (checkedId == binder.segmentUpcoming.id) {
                loadUpcomingTrips()
            } else {
                loadPastTrips()
            }
        }
    }

    /**
     * Re-queries whichever tab is selected. It needs a live view, because binder throws after
     * onDestroyView.
     */
    fun reloadList() {
        if (binder.segmentUpcoming.isChecked) {
            loadUpcomingTrips()
        } else {
            loadPastTrips()
        }
    }

    private fun loadUpcomingTrips() {
        // Passes true for the upcoming tab, while loadPastTrips passes false. Both then replace
        // the list contents and redraw the whole list.
        val allTrips = db.listTrips(true)
        trips.clear()
        trips.addAll(allTrips)
        adapter.notifyDataSetChanged()
    }

    private fun loadPastTrips() {
        val allTrips = db.listTrips(false)
        trips.clear()
        trips.addAll(allTrips)
        adapter.notifyDataSetChanged()
    }


    override fun flightSelected(item: MyFlightTrip) {
        // The trip is handed over by setting a property on the new fragment rather than through
        // arguments. The detail fragment is added on top of this one, and pressing back pops it.
        val fragment = DetailedTripFragment.newInstance()
        fragment.flightTrip = item
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_DETAILED")
                .addToBackStack(null)
                .commit()
    }

    override fun hotelSelected(item: MyHotelTrip) {
        // Calls the interface's own hotelSelected before opening the hotel detail screen;
        // carSelected below does the same.
        super.hotelSelected(item)

        val fragment = DetailedHotelTripFragment.newInstance()
        fragment.hotelTrip = item
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_DETAILED_HOTEL")
                .addToBackStack(null)
                .commit()
    }

    override fun carSelected(item: MyCarTrip) {
        super.carSelected(item)

        val fragment = DetailedCarTripFragment.newInstance()
        fragment.carTrip = item
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_DETAILED_CAR")
                .addToBackStack(null)
                .commit()
    }

    /**
     * Each add screen uses its own tag and goes on the back stack, so pressing back returns to
     * this list.
     */
    private fun openAddFlight() {
        val fragment = AddFlightTripFragment.newInstance()
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_ADDFLIGHT")
                .addToBackStack(null)
                .commit()

    }

    private fun openAddHotel() {
        val fragment = AddHotelTripFragment.newInstance()
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_ADDHOTEL")
                .addToBackStack(null)
                .commit()
    }

    private fun openAddCar() {
        val fragment = AddCarTripFragment.newInstance()
        requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.main_content, fragment, "FRAGMENT_MYTRIPS_ADDCAR")
                .addToBackStack(null)
                .commit()
    }




}
