package com.garvero.airport.traveltools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.garvero.airport.R
import com.garvero.airport.activities.CityPickerActivity
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.City
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentWorldClockBinding

/**
 * The saved clocks in a grid, each showing its city's local time. Cities are added through
 * CityPickerActivity, which stores the clock itself, and deleted in edit mode.
 */
class WorldClock : Fragment(), WorldClockRecyclerAdapter.WorldClockListener {
    companion object {
        @JvmStatic
        fun newInstance() = WorldClock()
    }

    private lateinit var db: DatabaseHandler
    /**
     * The adapter holds this same list instance, so it is refilled in place.
     */
    private val clocks = ArrayList<City>()
    private lateinit var adapter: WorldClockRecyclerAdapter
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Rebinds the cells every second while the screen is resumed, so the clocks move on.
     */
    private val tick: Runnable = object : Runnable {
        override fun run() {
            adapter.notifyDataSetChanged()
            // Reschedules itself, so exactly one pending tick exists until removeCallbacks.
            handler.postDelayed(this, 1000)
        }
    }

    // The picker returns RESULT_OK after saving a city; its close icon (101) and Back change nothing.
    private val pickCity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reloads from the database, since the picker stored the new clock itself.
            loadClocks()
        }
    }

    private var _binder: FragmentWorldClockBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that span.
     */
    private val binder get() = _binder!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binder = FragmentWorldClockBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.worldclock_title))
        // Read on every view creation, so a change of the system 12/24-hour setting shows up when
        // the screen returns.
        clock_settings.showAMPM = !DateFormat.is24HourFormat(requireContext())

        db = DatabaseHandler(requireContext())

        // Two clocks per row.
        binder.worldclockList.layoutManager = GridLayoutManager(context, 2)
        adapter = WorldClockRecyclerAdapter(clocks)
        adapter.listener = this
        binder.worldclockList.adapter = adapter

        binder.worldclockAdd.setOnClickListener {
            onAddClockSelected()
        }
        binder.worldclockEdit.setOnClickListener {
            // Every cell is rebound so all of them show or hide their edit state together.
            adapter.editMode = !adapter.editMode
            adapter.notifyDataSetChanged()
        }

        loadClocks()
    }

    override fun onResume() {
        super.onResume()
        // The first tick comes one second after resuming; onPause removes it, so it never runs
        // while paused or after the view is gone.
        handler.postDelayed(tick, 1000)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    private fun loadClocks() {
        // Refilled in place because the adapter holds this instance; assigning a new list would
        // leave the adapter showing the old one.
        clocks.clear()
        clocks.addAll(db.getClocks())
        adapter.notifyDataSetChanged()
    }

    override fun onAddClockSelected() {
        pickCity.launch(Intent(activity, CityPickerActivity::class.java))
    }

    override fun onDelClockSelected(item: City) {
        // The list is changed only when the database delete succeeds, keeping screen and storage
        // in step.
        if (db.deleteClock(item)) {
            // City equality compares cityId only, which picked cities leave empty, so the cell's
            // own entry is removed by identity.
            clocks.removeAll { it === item }
            adapter.notifyDataSetChanged()
        }
    }
}
