package com.garvero.airport.mytrips

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirlineInfo
import com.garvero.airport.common.City
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.database.DatabaseHandler
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/** Drives My Trips as a user does: the drawer, the speed dial, the forms, the pickers and AutocompleteActivity. */
class TripsDriver {
    /**
     * Each driver starts a fresh MainActivity and opens My Trips from the drawer.
     */
    val main: MainActivity = TestSupport.startMain()
    val trips: MyTripsFragment

    init {
        TestSupport.openDrawerItem(main, R.id.nav_mytrips)
        trips = TestSupport.fragment(main, "FRAGMENT_MYTRIPS_TAG") as MyTripsFragment
    }

    init {
        // FileProvider keeps its paths (this test's cache dir) in a static map that outlives each test's app.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    fun db() = DatabaseHandler(main)

    /**
     * Throws if no fragment has this tag, so a screen that did not open fails here.
     */
    fun screen(tag: String): View = TestSupport.fragment(main, tag)!!.requireView()

    fun list(): RecyclerView = trips.requireView().findViewById(R.id.mytrips_list)

    /** The texts of each row of the trip list. */
    fun rows(): List<String> {
        TestSupport.waitUntil { true }
        // Rows are read from the laid-out children, so only rows on screen count.
        return (0 until list().childCount).map { rowText(list().getChildAt(it)) }
    }

    fun rowText(row: View) = TestSupport.rowText(row)

    /** Taps the row showing [text], in Upcoming or else in Past. */
    fun openRow(text: String) {
        // Switches to Past only when the row is not in Upcoming.
        if (rows().none { it.contains(text) }) TestSupport.views(trips.requireView()).filterIsInstance<RadioButton>().last().performClick()
        // Read again so the switched list is laid out before the rows are searched.
        rows()
        (0 until list().childCount).map { list().getChildAt(it) }.first { rowText(it).contains(text) }.performClick()
        // Commits the detail fragment before the test looks for it.
        main.supportFragmentManager.executePendingTransactions()
        TestSupport.waitUntil { true }
    }

    /** Opens the speed dial and picks the action with this label. */
    fun speedDial(label: Int) {
        val dial = TestSupport.views(trips.requireView()).filterIsInstance<SpeedDialView>().first()
        dial.mainFab.performClick()
        TestSupport.views(dial).filterIsInstance<FabWithLabelView>()
            .first { it.speedDialActionItem.getLabel(main) == main.getString(label) }.fab.performClick()
        main.supportFragmentManager.executePendingTransactions()
    }

    fun back() {
        main.supportFragmentManager.popBackStack()
        main.supportFragmentManager.executePendingTransactions()
        TestSupport.waitUntil { true }
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun autocomplete(key: String, row: String) = TestSupport.autocomplete(main, key, row)

    /** Answers the AutocompleteActivity that the last tap started with [result], as it answers a picked row. */
    fun answerAutocomplete(result: Intent) {
        val started = shadowOf(main).nextStartedActivity
        // Fails here if the last tap started some other activity.
        assertEquals(AutocompleteActivity::class.java.name, started.component!!.className)
        // "result" = "success" is added, as AutocompleteActivity does for a picked row.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result.putExtra("result", "success"))
        TestSupport.waitUntil { true }
    }

    /** Picks a date in the date picker that the last tap opened. */
    fun pickDate(d: LocalDate) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, LocalDate months from 1.
        dialog.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The message of the alert on screen, which is then answered with [button]. */
    fun answerAlert(button: Int = DialogInterface.BUTTON_NEGATIVE): String {
        // Waits, because some alerts only appear after a background request.
        TestSupport.waitUntil("an alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val message = shadowOf(dialog).message.toString()
        // If there is no such button, the alert is just dismissed.
        dialog.getButton(button)?.performClick() ?: dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissed again so a still-showing alert cannot satisfy the next wait for an alert.
        dialog.dismiss()
        return message
    }

    /** The ACTION_SEND that the last share started through the chooser. */
    fun sharedIntent(): Intent {
        val chooser = shadowOf(main).nextStartedActivity
        // The share goes through a chooser; the ACTION_SEND is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    companion object {
        /**
         * The city id is always "1". Zone, latitude and longitude default to no zone and 0.
         */
        fun city(name: String, zone: String = "", lat: Double = 0.0, lng: Double = 0.0) = City("1").apply {
            city = name; country = "Testland"; timezoneID = zone
            location = Location("").apply { latitude = lat; longitude = lng }
        }

        /** A stored flight trip of the stand-in schedule's AA 1, JFK to LAX, leaving at [dep] (New York time). */
        fun flight(dep: LocalDateTime) = MyFlightTrip().apply {
            pnr = "PNR9"
            airlineInfo = AirlineInfo("AA").apply { title = "Test Air"; flightNumber = "1"; phone = "+1 555 0101" }
            flightInfo = FlightSchedule("").apply {
                depIata = "JFK"; arrIata = "LAX"
                depCity = city("New York", "America/New_York", 40.64, -73.78)
                arrCity = city("Los Angeles", "America/Los_Angeles", 33.94, -118.4)
                // Arrival is 3 h 55 min after departure.
                depScheduled = dep; arrScheduled = dep.plusHours(3).plusMinutes(55)
            }
        }
    }
}
