/*
 * Shows the user's packing-list trips from DatabaseHandler, split into upcoming and past by a
 * segmented control, and offers a slide-up form for creating a new trip. Loads clear and refill
 * the single packingList array that the recycler adapter was given, then notify the adapter. The
 * speed-dial action calls showNewPackingList, which must run before the date pickers or save,
 * because it initialises the lateinit form state (dates and selected template). A template chosen
 * in AutocompleteActivity comes back through selectTemplate; saving writes the trip, hides the
 * form and reloads the upcoming segment.
 */
package com.garvero.airport.traveltools.packinglist

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.Constants
import com.garvero.airport.common.PackingList
import com.garvero.airport.common.PackingListTemplateName
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.makeLogNewPackingList
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentPackingListHomeBinding

import java.net.URL
import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements the radio-group, speed-dial and adapter listener interfaces, so it registers itself
 * with each of them in onViewCreated.
 */
class PackingListHome : Fragment(), RadioGroup.OnCheckedChangeListener, SpeedDialView.OnActionSelectedListener,
    PackingListRecyclerAdapter.PackingListHomeListener {
    companion object {
        @JvmStatic
        fun newInstance() = PackingListHome()
    }

    /**
     * Created at runtime by View.generateViewId; onActionSelected compares incoming action ids
     * against it.
     */
    var newPackingListId: Int = 0
    private lateinit var db: DatabaseHandler
    var templateNames: ArrayList<PackingListTemplateName> = arrayListOf()
    /**
     * Always the same list instance held by the adapter, so loads must modify it in place rather
     * than reassign it.
     */
    var packingList: ArrayList<PackingList> = arrayListOf()
    /**
     * Produces a full weekday name, a short month name and a two-digit day, using the default
     * locale.
     */
    val plNewDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMM dd")
    /**
     * Assigned by showNewPackingList and then changed in place by the template picker result.
     */
    lateinit var selectedTemplate: PackingListTemplateName
    /**
     * A caller can set this before the view exists; onViewCreated consumes it once and opens the
     * form.
     */
    var shouldOpenNewList = false
    lateinit var plNewStartDate: LocalDate
    lateinit var plNewEndDate: LocalDate
    private lateinit var adapter: PackingListRecyclerAdapter

    /**
     * Registered at construction, which the Activity Result API requires before the fragment is
     * started. Missing extras become empty strings, and a cancelled result leaves the current
     * selection unchanged.
     */
    private val selectTemplate = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val templateId: String = when (result.data!!.hasExtra("templateID")) {
                true -> result.data!!.extras!!.getString("templateID", "")!!
                else -> ""
            }
            val templateTitle: String = when (result.data!!.hasExtra("title")) {
                true -> result.data!!.extras!!.getString("title", "")!!
                else -> ""
            }
            selectedTemplate.templateID = templateId
            selectedTemplate.title = templateTitle
            binder.selectedTemplate.text = selectedTemplate.title
        }
    }

    private var _binder: FragmentPackingListHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws if accessed outside that
     * window.
     */
    private val binder get() = _binder!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binder = FragmentPackingListHomeBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold views after they are destroyed.
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.packinglist))

        db = DatabaseHandler(requireContext())

        binder.packList.layoutManager = LinearLayoutManager(context)
        adapter = PackingListRecyclerAdapter(packingList)
        adapter.listener = this
        binder.packList.adapter = adapter

        binder.plSegment.setOnCheckedChangeListener(this)
        // The listener is attached first, so when this changes the checked state it also runs the
        // initial upcoming load.
        binder.plSegmentUpcoming.isChecked = true

        // Generate speeddial.
        newPackingListId = View.generateViewId()
        binder.plSpeedDial.addActionItem(
            SpeedDialActionItem.Builder(newPackingListId, ContextCompat.getDrawable(requireContext(), R.drawable.ic_briefcase))
                .setFabBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.foregroundAlmostWhite))
                .setLabel(getString(R.string.newpackinglist))
                .setLabelColor(Color.WHITE)
                .setLabelBackgroundColor(ContextCompat.getColor(requireContext(), R.color.myflights_list_red))
                .setLabelClickable(true)
                .create()
        )
        binder.plSpeedDial.setOnActionSelectedListener(this)

        binder.plNewCancel.setOnClickListener {
            hideKeyboard()
            stopNewPackingListAnimation()
            hideNewPackingList()
        }
        binder.plNewRowStartDate.setOnClickListener {
            hideKeyboard()
            showStartDatePicker()
        }
        binder.plNewRowEndDate.setOnClickListener {
            hideKeyboard()
            showEndDatePicker()
        }
        binder.plNewSaveBtn.setOnClickListener {
            hideKeyboard()
            saveNewList()
        }
        binder.plNewList.setOnClickListener {
            hideKeyboard()
        }
        // Opens the autocomplete screen in template mode; the choice returns through
        // selectTemplate.
        binder.plNewRow4.setOnClickListener {
            hideKeyboard()
            val intent = Intent(activity, AutocompleteActivity::class.java)
            intent.putExtra("type", AutoCompleteType.PACKINGTEMPLATE)
            try {
                selectTemplate.launch(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }

        // Handled here because the binding first exists at this point.
        if (shouldOpenNewList) {
            shouldOpenNewList = false
            showNewPackingList()
        }
    }

    override fun onActionSelected(actionItem: SpeedDialActionItem?): Boolean {
        if (actionItem!!.id == newPackingListId) {
            showNewPackingList()
            startNewPackingListAnimation()
            return true
        }
        return false
    }

    /**
     * Any checked id other than the upcoming button is treated as the past segment.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (group == binder.plSegment) {
            if (checkedId == binder.plSegmentUpcoming.id) {
                loadUpcomingPackingList()
            } else {
                loadPastPackingList()
            }
        }
    }

    /**
     * Resets the form on every opening: it uses the first stored template (first() throws if there
     * are none), sets the start one week from today and the end one week after that. For example,
     * today the 10th gives a start on the 17th and an end on the 24th. The speed dial is hidden
     * while the form is shown.
     */
    private fun showNewPackingList() {
        binder.plSpeedDial.close()

        templateNames = db.templateNames
        selectedTemplate = templateNames.first()
        binder.selectedTemplate.text = selectedTemplate.title

        plNewStartDate = LocalDate.now().plusDays(7)
        plNewEndDate = plNewStartDate.plusDays(7)
        binder.plNewTxtStartdate.text = plNewDateFormat.format(plNewStartDate)
        binder.plNewTxtEndDate.text = plNewDateFormat.format(plNewEndDate)

        binder.plNewList.visibility = View.VISIBLE
        binder.plSpeedDial.visibility = View.INVISIBLE
    }

    private fun hideNewPackingList() {
        binder.plNewList.visibility = View.GONE
        binder.plSpeedDial.visibility = View.VISIBLE
    }

    private fun startNewPackingListAnimation() {
        // The card starts two dpHeight units below its final place and slides up to one tenth of
        // dpHeight.
        binder.plNewListCardview.translationY = Constants.dpHeight * 2F
        binder.plNewListCardview.visibility = View.VISIBLE
        binder.plNewListCardview.animate().translationY(Constants.dpHeight * 0.1F)
    }

    private fun stopNewPackingListAnimation() {
        binder.plNewListCardview.animate().translationY(Constants.dpHeight * 2F)
        binder.plNewListCardview.visibility = View.GONE
    }

    private fun showStartDatePicker() {
        val year = plNewStartDate.year
        // DatePicker months are zero-based while LocalDate months are one-based, so March is 3
        // here and 2 in the picker; the callback adds the 1 back.
        val month = plNewStartDate.monthValue - 1
        val day = plNewStartDate.dayOfMonth
        val dpd = DatePickerDialog(requireContext(), { _, xyear, xmonthOfYear, xdayOfMonth ->
            plNewStartDate = LocalDate.of(xyear, xmonthOfYear + 1, xdayOfMonth)
            binder.plNewTxtStartdate.text = plNewDateFormat.format(plNewStartDate)
        }, year, month, day)
        // Blocks picking any day before today.
        dpd.datePicker.minDate = org.threeten.bp.Instant.now().toEpochMilli()
        dpd.show()
    }

    private fun showEndDatePicker() {
        val year = plNewEndDate.year
        val month = plNewEndDate.monthValue - 1
        val day = plNewEndDate.dayOfMonth
        val dpd = DatePickerDialog(requireContext(), { _, xyear, xmonthOfYear, xdayOfMonth ->
            plNewEndDate = LocalDate.of(xyear, xmonthOfYear + 1, xdayOfMonth)
            binder.plNewTxtEndDate.text = plNewDateFormat.format(plNewEndDate)
        }, year, month, day)
        // Sets the end picker's minimum to the chosen start date, keeping the current time of day,
        // so the picker cannot offer an end before the start.
        val c = Calendar.getInstance()
        c[Calendar.DAY_OF_MONTH] = plNewStartDate.dayOfMonth
        c[Calendar.MONTH] = plNewStartDate.monthValue - 1
        c[Calendar.YEAR] = plNewStartDate.year
        dpd.datePicker.minDate = c.timeInMillis
        dpd.show()
    }

    private fun saveNewList() {
        // An empty trip name is checked before date order. Only a start after the end is rejected,
        // so a same-day trip is accepted.
        if (binder.plNewTripName.text.toString() == "") {
            requireContext().alert(getString(R.string.pl_tripnamerequired)) {
                title = getString(R.string.app_name)
                positiveButton(android.R.string.ok) { }
            }.show()
        } else if (plNewStartDate.isAfter(plNewEndDate)) {
            requireContext().alert(getString(R.string.pl_dateswrong)) {
                title = getString(R.string.app_name)
                positiveButton(android.R.string.ok) { }
            }.show()
        } else {
            // The form is cleared and closed only when the insert reports success; on failure it
            // stays open and no message is shown.
            if (db.addPackingListTrip(binder.plNewTripName.text.toString(), plNewStartDate, plNewEndDate, selectedTemplate.templateID)) {
                binder.plNewTripName.setText("")
                // Requests the URL from makeLogNewPackingList on a background thread and discards
                // the response.
                doAsync {
                    URL(makeLogNewPackingList()).readText()
                }
                stopNewPackingListAnimation()
                hideNewPackingList()
                // If upcoming is already checked, the list is reloaded directly; otherwise
                // checking it fires onCheckedChanged, which performs the load, so it runs only
                // once.
                when {
                    binder.plSegmentUpcoming.isChecked -> loadUpcomingPackingList()
                    else -> binder.plSegmentUpcoming.isChecked = true
                }
            }
        }
    }

    private fun loadUpcomingPackingList() {
        // Called with true for the upcoming segment; loadPastPackingList passes false.
        val packingListTrips = db.getPackingListTrips(true)
        packingList.clear()
        packingList.addAll(packingListTrips)
        adapter.notifyDataSetChanged()
    }

    /**
     * Public entry that reloads whichever segment is currently checked.
     */
    fun reloadList() {
        when {
            binder.plSegmentUpcoming.isChecked -> loadUpcomingPackingList()
            else -> loadPastPackingList()
        }
    }

    private fun loadPastPackingList() {
        val packingListTrips = db.getPackingListTrips(false)
        packingList.clear()
        packingList.addAll(packingListTrips)
        adapter.notifyDataSetChanged()
    }

    /**
     * Adds the detail fragment over main_content without removing this one, and puts it on the
     * back stack so Back returns here.
     */
    override fun tripSelected(item: PackingList) {
        val packingDetailView = PackingListDetailedView.newInstance()
        packingDetailView.packList = item
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.main_content, packingDetailView, "FRAGMENT_PACKINGLIST_DETAILEDVIEW_TAG").addToBackStack(null).commit()
    }
}
