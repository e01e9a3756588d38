/*
 * Robolectric tests that drive the world clock screen of MainActivity and the CityPickerActivity
 * it opens. They cover adding a city from the picker, deleting it in edit mode, ignoring picker
 * results other than RESULT_OK, the 24-hour setting, the once-a-second rebind, and flag and
 * placeholder handling on reused cells. They also check how the picker copes with failed,
 * malformed and out-of-order search replies. Each test starts a fresh MainActivity, reaches the
 * screen through the drawer and reads the grid through view bindings after idling the main looper.
 * Picker results are handed back by hand with receiveResult, and StandInServer is reset after
 * every test.
 */
package com.garvero.airport.traveltools

import android.app.Activity
import android.app.AlertDialog
import android.location.Location
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.CityPickerActivity
import com.garvero.airport.common.City
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentWorldClockBinding
import com.garvero.airport.databinding.RowGridWorldclockBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorldClockTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = TestSupport.startMain()
    }

    @After
    fun resetServer() = StandInServer.reset()

    private fun openWorldClock(): FragmentWorldClockBinding {
        TestSupport.openDrawerItem(main, R.id.nav_worldclock)
        // The !! fails the test at once if no fragment is registered under this tag after the
        // drawer tap.
        val screen = TestSupport.fragment(main, "FRAGMENT_WORLDCLOCK_TAG")!!
        return FragmentWorldClockBinding.bind(screen.requireView())
    }

    private fun cells(b: FragmentWorldClockBinding): List<RowGridWorldclockBinding> {
        // Idling first runs pending main-thread work such as adapter updates and layout, so the
        // children read below match the latest data; only cells attached to the list are returned,
        // not every adapter item.
        ShadowLooper.idleMainLooper()
        return (0 until b.worldclockList.childCount).map { RowGridWorldclockBinding.bind(b.worldclockList.getChildAt(it)) }
    }

    /**
     * Formats the present moment in the given zone; tests read it before and after the screen
     * renders and accept either value, so a minute that turns in between does not fail them.
     */
    private fun timeIn(zone: String, pattern: String) = ZonedDateTime.now(ZoneId.of(zone)).format(DateTimeFormatter.ofPattern(pattern))

    private fun addClock(db: DatabaseHandler, name: String, countryCode: String, zone: String) {
        val city = City()
        city.city = name
        city.countryCode = countryCode
        city.timezoneID = zone
        city.location = Location("")
        // Fails the test at once if the database reports that the clock was not added.
        assertTrue(db.addClock(city))
    }

    @Test
    fun addsCityFromPickerAndDeletesItInEditMode() {
        val b = openWorldClock()
        assertTrue(TestSupport.textsOnScreen(main).contains("World clock"))

        b.worldclockAdd.performClick()
        val picker = TestSupport.follow(main, CityPickerActivity::class.java)
        picker.findViewById<EditText>(R.id.editText).setText("Tok")
        // Waits for the search for "Tok" to come back with Tokyo among the results.
        TestSupport.waitForText(picker, "Tokyo")
        val results = picker.findViewById<RecyclerView>(R.id.resultsListView)
        results.getChildAt(0).performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val before = timeIn("Asia/Tokyo", "hh:mm a")
        // Hands the picker's result code and intent back to MainActivity as the result of the
        // activity it started; only this RESULT_OK delivery makes the grid reload and show the new
        // clock.
        shadowOf(main).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // Robolectric's default locale (en-US) has no 24-hour setting, so the clock shows 12 hours with a marker.
        val cell = cells(b).single()
        assertEquals("Tokyo", cell.txtCity.text.toString())
        assertEquals("Japan", cell.txtCountry.text.toString())
        val shown = cell.txtClockTime.text.toString() + " " + cell.txtRowAmPm.text
        assertTrue(shown, shown in setOf(before, timeIn("Asia/Tokyo", "hh:mm a")))
        // Outside edit mode the delete icon of a cell is hidden.
        assertEquals(View.INVISIBLE, cell.imgDelclock.visibility)

        // Edit mode shows the delete icon, and tapping it must remove both the cell and the stored
        // clock.
        b.worldclockEdit.performClick()
        val editing = cells(b).single()
        assertEquals(View.VISIBLE, editing.imgDelclock.visibility)
        editing.imgDelclock.performClick()
        assertEquals(0, cells(b).size)
        assertEquals(0, DatabaseHandler(main).getClocks().size)
    }

    @Test
    fun pickerClosedOrBackLeavesGridAlone() {
        val b = openWorldClock()
        // Runs the same checks for 101, which equals neither RESULT_OK nor RESULT_CANCELED, and
        // for RESULT_CANCELED itself.
        for (code in listOf(101, Activity.RESULT_CANCELED)) {
            b.worldclockAdd.performClick()
            val picker = TestSupport.follow(main, CityPickerActivity::class.java)
            // A clock stored behind the screen's back shows only after a RESULT_OK reload.
            addClock(DatabaseHandler(main), "Paris", "FR", "Europe/Paris")
            shadowOf(main).receiveResult(picker.intent, code, null)
            ShadowLooper.idleMainLooper()
            // The database now holds Paris, yet the grid must stay empty because the result was
            // not RESULT_OK.
            assertEquals(0, cells(b).size)
            // Clears the stored clocks so that the second pass starts with an empty table, as the
            // first did.
            DatabaseHandler(main).getClocks().forEach { DatabaseHandler(main).deleteClock(it) }
        }
    }

    @Test
    fun twentyFourHourSettingDropsMarkerAndClocksMoveOn() {
        // Written before the screen opens, so the first binding already reads the 24-hour choice.
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.System.TIME_12_24, "24")
        addClock(DatabaseHandler(main), "Sydney", "AU", "Australia/Sydney")
        val before = timeIn("Australia/Sydney", "HH:mm")
        val b = openWorldClock()
        val cell = cells(b).single()
        assertTrue(cell.txtClockTime.text.toString() in setOf(before, timeIn("Australia/Sydney", "HH:mm")))
        assertEquals(View.INVISIBLE, cell.txtRowAmPm.visibility)

        // The screen rebinds its cells every second while shown.
        cell.txtClockTime.text = "stale"
        // Advancing the looper one second lets the periodic rebind run; the overwritten text must
        // come back in the HH:mm shape of two digits, a colon and two digits.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(cells(b).single().txtClockTime.text.toString().matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun cellReusedForFlaggedCityShowsFlagAgain() {
        val db = DatabaseHandler(main)
        // A country with no flag art: the cell hides its dummy flag.
        addClock(db, "Nowhere", "XX", "UTC")
        addClock(db, "London", "GB", "Europe/London")
        val b = openWorldClock()
        // Cells follow the order the clocks were added: Nowhere first with a fully transparent
        // flag, London second fully opaque.
        assertEquals(listOf(0f, 1f), cells(b).map { it.clockFlag.alpha })

        b.worldclockEdit.performClick()
        // Deleting Nowhere moves London to position 0, where it may be bound into the view that
        // had alpha 0; the check holds only if binding sets alpha 1 for a flagged city instead of
        // keeping the old 0.
        cells(b)[0].imgDelclock.performClick()
        val left = cells(b).single()
        assertEquals("London", left.txtCity.text.toString())
        assertEquals(1f, left.clockFlag.alpha)
    }

    @Test
    fun placeholderBoundToAReusedCellHidesTheOldClock() {
        val b = openWorldClock()
        val london = City()
        london.city = "London"
        london.countryCode = "GB"
        london.timezoneID = "Europe/London"
        val placeholder = City()
        placeholder.cityIata = "ADD_NEW_CLOCK"
        val items = arrayListOf(london)
        val adapter = WorldClockRecyclerAdapter(items)
        // A holder built by hand, with the list as parent and view type 0, can be bound twice
        // without the RecyclerView choosing which view to reuse.
        val holder = adapter.onCreateViewHolder(b.worldclockList, 0)
        adapter.onBindViewHolder(holder, 0)
        // Replacing the list entry and binding the same holder again acts like a reused cell that
        // first showed London and now gets the ADD_NEW_CLOCK placeholder; its card must then be
        // hidden.
        items[0] = placeholder
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.INVISIBLE, RowGridWorldclockBinding.bind(holder.itemView).clockCardView.visibility)
    }

    private fun openPicker(): CityPickerActivity {
        openWorldClock().worldclockAdd.performClick()
        return TestSupport.follow(main, CityPickerActivity::class.java)
    }

    @Test
    fun failedCitySearchShowsTheNetworkAlert() {
        val picker = openPicker()
        // Set after the picker opens but before typing, because the text change sends the search;
        // a 500 status with an empty body must end in the network alert.
        StandInServer.answer("getv2cities.php", 500, "")
        picker.findViewById<EditText>(R.id.editText).setText("Tok")
        TestSupport.waitUntil("the network alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(main.getString(R.string.network_unavailable), shadowOf(alert).message)
    }

    @Test
    fun citySearchAnsweredWithAPageNotAListShowsTheNetworkAlert() {
        val picker = openPicker()
        // A 200 status whose body is the start of an HTML page, not a JSON list, must be handled
        // like a failure: the alert appears and the result list stays empty.
        StandInServer.answer("getv2cities.php", 200, "<html>")
        picker.findViewById<EditText>(R.id.editText).setText("Tok")
        TestSupport.waitUntil("the network alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(0, picker.findViewById<RecyclerView>(R.id.resultsListView).adapter!!.itemCount)
    }

    @Test
    fun slowerReplyToAnEarlierSearchLeavesTheLaterResults() {
        val picker = openPicker()
        val search = picker.findViewById<EditText>(R.id.editText)
        // Every getv2cities.php reply is held back for 3000 ms until the reset below.
        StandInServer.delay("getv2cities.php", 3000)
        search.setText("Tok")
        Thread.sleep(1000) // the search for "Tok" reaches the server, which holds its answer back
        // Removes the delay, so the search for "Par" is answered at once, while the "Tok" reply
        // already held back still arrives about 2 seconds later (3 s delay minus the 1 s slept).
        StandInServer.reset()
        search.setText("Par")
        TestSupport.waitForText(picker, "Paris")
        TestSupport.pause(3000) // until the held-back answer has come
        // After the late "Tok" reply has come, the list must still show Paris and not Tokyo, so a
        // reply to an older query must not replace the results of a newer one.
        assertFalse(TestSupport.textsOnScreen(picker).contains("Tokyo"))
        assertTrue(TestSupport.textsOnScreen(picker).contains("Paris"))
    }
}
