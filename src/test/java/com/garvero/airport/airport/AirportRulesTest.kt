/*
 * Tests the rules and error paths behind the airport screens. These cover the home screen's choice
 * between cached data, stored data and the network error; the upgrade prompt count; timetable
 * sections and the filter's key handling; refused tracking and refused searches; row recycling in
 * TimeTableRecyclerAdapter; the home clock's life with its view; and late or failed replies. Many
 * tests change StandInServer's replies with answer or delay, or edit shared preferences, before
 * they drive the app through AirportDriver. Some reach into fields (schedules, airlineLogos, the
 * home's handler) to set up states that a user could not.
 */
package com.garvero.airport.airport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.view.KeyEvent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.Duration
import org.threeten.bp.format.DateTimeFormatter
import standin.StandInServer
import java.util.Locale

/** The rules and error paths that the airport screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AirportRulesTest {

    /**
     * StandInServer is used as a single object by every test, so reset after each test keeps one
     * test's answer or delay from reaching the next.
     */
    @After
    fun resetServer() = StandInServer.reset()

    @Test
    fun homeTakesTheCacheThenStoredDataThenShowsTheNetworkErrorWithRetry() {
        val d = AirportDriver()
        // The first load has just stored the airport and its time, so the data is fresh.
        d.waitHome()
        // Data under 30 minutes old is shown without asking the server.
        d.serverDown {
            TestSupport.openDrawerItem(d.main, R.id.nav_airport)
            assertFalse(d.shown(d.waitHome(), R.id.airport_loading_root))
        }
        // Older data is refetched, but offline the stored airport is shown.
        d.prefs().edit().putLong("airport_lastupd", 0).commit()
        TestSupport.online(false)
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        assertFalse(d.shown(d.waitHome(), R.id.airport_loading_root))
        // Offline with nothing stored: the network error, and Retry loads the airport once back online.
        d.prefs().edit().clear().commit()
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        val home = d.screen(AirportDriver.HOME)
        assertTrue(d.shown(home, R.id.airport_retry_text))
        assertEquals(d.main.getString(R.string.network_unavailable), d.text(home, R.id.airport_loading_text))
        TestSupport.online(true)
        d.tap(home, R.id.airport_retry_text)
        d.waitHome()
        assertFalse(d.shown(home, R.id.airport_loading_root))
        // The fetch after Retry stores a new update time.
        assertTrue(d.prefs().getLong("airport_lastupd", 0) > 0)
    }

    @Test
    fun upgradePromptShowsOnceAfterMoreThanThreeLoads() {
        val d = AirportDriver()
        assertFalse(d.shown(d.waitHome(), R.id.please_upgrade_root))
        // Sets the count directly, instead of loading the home screen four times.
        d.prefs().edit().putInt("airport_loaded_count", 4).commit()
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        var home = d.waitHome()
        assertTrue(d.shown(home, R.id.please_upgrade_root))
        // After No, the prompt hides, and the next opening of home does not show it again.
        d.tap(home, R.id.upgrade_no)
        assertFalse(d.shown(home, R.id.please_upgrade_root))
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        home = d.waitHome()
        assertFalse(d.shown(home, R.id.please_upgrade_root))
    }

    @Test
    fun timetableGroupsFlightsUnderHeadersSizedByTheirNumber() {
        // Entry 0 is a header, so entry 1 is the first flight; its scheduled arrival is the start
        // of section 0.
        val all = AirportDriver().openTimetable(R.id.airport_arrivals_btn).schedules
        val first = all[1].arrScheduled!!
        val n = all.count { !it.isSection }
        // Section length comes from the flight count: 101 to 200 flights give 3 hours, 300 or more
        // give 1 hour, and anything else (up to 100, or 201 to 299) gives 6 hours. So 150 flights
        // give 3 hours and 250 give 6.
        val hours = if (n in 101..200) 3L else if (n >= 300) 1L else 6L
        // Index of the last header seen; -1 before the first header.
        var section = -1L
        for ((i, s) in all.withIndex()) {
            if (s.isSection) {
                // A header is that of the section holding the flight after it (the first one's for the first flight),
                // so a section that no flight reaches has none.
                val next = if (i == 0) 0L else Duration.between(first, all[i + 1].arrEstimated).seconds / (hours * 3600)
                // Header sections strictly increase, so a repeated or backward header fails.
                assertTrue(next > section)
                section = next
                // A title begins with its section's start time, then two spaces, a dash and two
                // spaces: section 2 of 6 hours from Mar 04 08:00 begins "Mar 04, 20:00  -  ".
                assertTrue(s.sectionTitle, s.sectionTitle.startsWith(first.plusHours(hours * section).format(DateTimeFormatter.ofPattern("MMM dd, HH:mm  -  "))))
            } else {
                // A header opens before a flight exactly when its estimated time is hours × section past the first
                // flight's scheduled time; as delays differ from day to day, a later flight may fall back under it.
                val past = Duration.between(first, s.arrEstimated).seconds
                // With 6-hour sections and a header for section 2, the flight right after it must
                // be at least 12 hours past the start; flights that follow must be under 18 hours
                // past it.
                if (all[i - 1].isSection) assertTrue(past >= hours * 3600 * section)
                else assertTrue(past < hours * 3600 * (section + 1))
            }
        }
        // At least two sections, so the list spans more than one time range.
        assertTrue(section >= 1)
    }

    @Test
    fun cancelledOrAirlinelessFlightsAreNotTracked() {
        val d = AirportDriver()
        val arrivals = d.openTimetable(R.id.airport_arrivals_btn)
        val list = d.timetable(arrivals)
        val rows = d.rows(list).filter { !arrivals.schedules[list.getChildAdapterPosition(it)].isSection }
        // The entries are changed after their rows are laid out, so the click reads the changed
        // data; this needs at least two flight rows on screen.
        arrivals.schedules[list.getChildAdapterPosition(rows[0])].status = "Cancelled"
        arrivals.schedules[list.getChildAdapterPosition(rows[1])].airlineIata = ""
        for (row in rows.take(2)) {
            // Clears the toasts, so the toast read below comes from this click.
            ShadowToast.reset()
            row.performClick()
            d.idle()
            assertEquals(d.main.getString(R.string.flight_tracking_na), ShadowToast.getTextOfLatestToast())
            // Neither click opened the tracker.
            assertNull(TestSupport.fragment(d.main, AirportDriver.TRACKER))
        }
    }

    @Test
    fun nextFlightToTheSameAirportIsRefused() {
        val d = AirportDriver()
        d.waitHome()
        d.openSubLink(d.main.getString(R.string.nextflight))
        val screen = d.screen("FRAGMENT_NEXTFLIGHT_TAG")
        d.tap(screen, R.id.next_flight_row2_select_arr)
        // Feeds the picker's result by hand, skipping AutocompleteActivity, with JFK chosen as
        // arrival while JFK is also the departure.
        val started = shadowOf(d.main).nextStartedActivity
        shadowOf(d.main).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("result", "success")
            .putExtra("iata", "JFK").putExtra("title", "John F. Kennedy International Airport").putExtra("city", "New York"))
        d.idle()
        assertEquals(d.main.getString(R.string.deparrsame), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // No offers are listed and no progress is shown, so no search ran.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.next_flight_list).adapter!!.itemCount)
        assertFalse(d.shown(screen, R.id.next_flight_progress_bar))
    }

    @Test
    fun timetableFilterTakesKeysFromAHardwareKeyboard() {
        val arrivals = AirportDriver().openTimetable(R.id.airport_arrivals_btn)
        val filter = arrivals.requireView().findViewById<EditText>(R.id.filter_flight_text)
        filter.setText("JFKX")
        // The cursor goes to the end, so DEL removes the X; a key down and then a key up act as
        // one press on a hardware keyboard.
        filter.setSelection(4)
        filter.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        filter.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals("JFK", filter.text.toString())
    }

    @Test
    fun recreatedArrivalsStayArrivals() {
        val d = AirportDriver()
        val arrivals = d.openTimetable(R.id.airport_arrivals_btn)
        // The state a recreated timetable gets back, with its airport JSON left empty (Gson cannot reach the
        // airport's framework types on this JVM), so the airport is handed over as AirportHome does.
        val parcel = Parcel.obtain()
        // After the write, the parcel's read position is at its end; setDataPosition(0) lets
        // createFromParcel read the state from the start.
        parcel.writeBundle(Bundle().apply { putString("AIRPORT_TIMETABLE", "") })
        parcel.setDataPosition(0)
        val again = Schedules.newInstance("arrival")
        // setInitialSavedState must be called before the fragment is added, as the replace below
        // then does.
        again.setInitialSavedState(Fragment.SavedState.CREATOR.createFromParcel(parcel))
        again.airport = arrivals.airport
        // commitNow attaches the fragment at once under the timetable tag, so the wait below finds
        // it.
        d.main.supportFragmentManager.beginTransaction().replace(R.id.main_content, again, AirportDriver.SCHEDULES).commitNow()
        TestSupport.waitUntil("the timetable") { again.schedules.isNotEmpty() }
        assertEquals(d.main.getString(R.string.searcharrivals), again.requireView().findViewById<EditText>(R.id.filter_flight_text).hint)
        // The "arrival" type given to newInstance survives the restore: the hint and every flight
        // are those of arrivals.
        assertTrue(again.schedules.filter { !it.isSection }.all { it.scheduleType == "arrival" })
    }

    @Test
    fun recycledTimetableRowDropsTheAirlineOfItsLastFlight() {
        val d = AirportDriver()
        val flights = d.openTimetable(R.id.airport_arrivals_btn).schedules.filter { !it.isSection }
        val named = flights.first { it.airlineName != "" && it.airlineIataNumber != "" }
        // A different flight with its airline name cleared; binding one holder to both flights in
        // turn mimics RecyclerView reusing a row.
        val nameless = flights.first { it !== named }.also { it.airlineName = "" }
        val adapter = TimeTableRecyclerAdapter(arrayListOf(named, nameless))
        // The FrameLayout serves only as the parent for inflation; the holder is never added to
        // it.
        val holder = adapter.createViewHolder(FrameLayout(d.main), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        // A named flight shows its name with its airline number in parentheses.
        assertEquals("${named.airlineName} (${named.airlineIataNumber})", d.text(holder.itemView, R.id.txtAirlineName))
        adapter.bindViewHolder(holder, 1)
        // Rebinding to the nameless flight clears the text, so no airline from the earlier flight
        // is left.
        assertEquals("", d.text(holder.itemView, R.id.txtAirlineName))
    }

    @Test
    fun recycledTimetableRowKeepsACachedLogoOverTheLoadItStartedBefore() {
        val d = AirportDriver()
        val flights = d.openTimetable(R.id.airport_arrivals_btn).schedules.filter { !it.isSection }
        val cached = flights.first { it.airlineIata != flights[0].airlineIata }
        val adapter = TimeTableRecyclerAdapter(arrayListOf(flights[0], cached))
        val logo = ColorDrawable(Color.RED)
        // Puts the logo in the adapter's cache under the second airline's code, so that binding
        // can take it without a load; binding the first flight starts a load for a different
        // airline.
        adapter.airlineLogos[cached.airlineIata] = logo
        val holder = adapter.createViewHolder(FrameLayout(d.main), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // The first airline's logo load ends meanwhile (the stand-in refuses outside hosts).
        TestSupport.pause(4000)
        // assertSame checks identity: the view still holds exactly the cached drawable, which the
        // earlier load did not replace.
        assertSame(logo, holder.itemView.findViewById<ImageView>(R.id.flightLogo).drawable)
    }

    @Test
    fun timetableProgressEndsWhenTheScheduleCannotBeFetched() {
        val d = AirportDriver()
        val home = d.waitHome()
        // The timetable request fails with 500 and an empty body.
        StandInServer.answer("timetable.php", 500, "")
        d.tap(home, R.id.airport_arrivals_btn)
        val schedules = d.screen(AirportDriver.SCHEDULES)
        // The failure arrives off the main thread, so this waits for the bar to hide rather than
        // checking at once.
        TestSupport.waitUntil("the progress bar gone") { !d.shown(schedules, R.id.schedules_pb) }
    }

    @Test
    fun homeClockStopsWithItsViewAndRunsAgainOnReturn() {
        val d = AirportDriver()
        d.waitHome()
        val home = TestSupport.fragment(d.main, AirportDriver.HOME)!!
        // Reads AirportHome's private field named handler by reflection; renaming that field
        // breaks this test.
        val clock = AirportHome::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(home) as Handler
        d.openSubLink(d.main.getString(R.string.nextflight))
        // Leaves the home screen and lets 1.5 s of main-looper time pass, long enough for a tick
        // that kept running to be pending.
        TestSupport.pause(1500)
        // Posted runnables are messages with what 0.
        assertFalse(clock.hasMessages(0))
        d.main.onBackPressed()
        d.waitHome()
        // Back on the home screen, the clock has posted its tick again.
        assertTrue(clock.hasMessages(0))
    }

    @Test
    fun homeFetchesTheStoredAirportWhenItsDataIsOld() {
        // Written before AirportDriver starts the app, with no update time stored, so the first
        // home load counts the data as old and fetches LAX.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)
            .edit().putString("airport_iata", "LAX").commit()
        val d = AirportDriver()
        TestSupport.waitUntil("LAX on the home screen") { d.text(d.screen(AirportDriver.HOME), R.id.airport_iata) == "LAX" }
    }

    @Test
    fun homeShowsTheNetworkErrorWhenTheAirportCannotBeFetched() {
        // Set before the app starts, so the very first airport fetch fails.
        StandInServer.answer("getairport.php", 500, "")
        val d = AirportDriver()
        val home = d.screen(AirportDriver.HOME)
        TestSupport.waitUntil("the retry link") { d.shown(home, R.id.airport_retry_text) }
        // Normal replies are restored before Retry, so the retried fetch succeeds.
        StandInServer.reset()
        d.tap(home, R.id.airport_retry_text)
        d.waitHome()
    }

    @Test
    fun nextFlightSearchEndsWhenTheServerFails() {
        val d = AirportDriver()
        d.waitHome()
        d.openSubLink(d.main.getString(R.string.nextflight))
        val screen = d.screen("FRAGMENT_NEXTFLIGHT_TAG")
        // A failed request, then an answer that is not JSON (an error page).
        for ((status, body) in listOf(500 to "", 200 to "<html>")) {
            // Each round sets the reply before the pick that starts the search; both rounds must
            // end with the progress hidden and the nextflightnoflights text.
            StandInServer.answer("/ajax/nextflight", status, body)
            d.tap(screen, R.id.next_flight_row2_select_arr)
            d.autocomplete("LHR", "LHR")
            TestSupport.waitUntil("the search to end") { !d.shown(screen, R.id.next_flight_progress_bar) }
            assertEquals(d.main.getString(R.string.nextflightnoflights), d.text(screen, R.id.next_flight_txt_info))
        }
    }

    @Test
    fun nextFlightReplyAfterItsViewIsGoneIsDropped() {
        val d = AirportDriver()
        d.waitHome()
        d.openSubLink(d.main.getString(R.string.nextflight))
        // The reply comes a second late, after the drawer has left the next-flight screen.
        StandInServer.delay("/ajax/nextflight", 1000)
        d.tap(d.screen("FRAGMENT_NEXTFLIGHT_TAG"), R.id.next_flight_row2_select_arr)
        d.autocomplete("LHR", "LHR")
        TestSupport.openDrawerItem(d.main, R.id.nav_explore)
        // The late reply is handled during this pause; an exception thrown on the main looper
        // would surface here.
        TestSupport.pause(4000)
        val nextFlight = TestSupport.fragment(d.main, "FRAGMENT_NEXTFLIGHT_TAG")!!
        // The fragment is still attached to the activity but has no view, so the reply arrived
        // after its view was gone.
        assertTrue(nextFlight.activity != null && nextFlight.view == null)
    }

    @Test
    fun nextFlightFallsBackToUsdForALanguageWithoutACountry() {
        val d = AirportDriver()
        d.waitHome()
        val before = Locale.getDefault()
        // A locale with a language and no country; finally restores the previous one, so other
        // tests keep theirs.
        Locale.setDefault(Locale("en"))
        try {
            d.openSubLink(d.main.getString(R.string.nextflight))
        } finally {
            Locale.setDefault(before)
        }
        // The currency is chosen when the screen opens, so it stays USD after the locale is
        // restored.
        assertEquals("USD", (TestSupport.fragment(d.main, "FRAGMENT_NEXTFLIGHT_TAG") as NextFlightFragment).currency)
    }

    /** A flight from Los Angeles that reaches JFK at [time] on a fixed day, as the timetable lists it. */
    private fun arrivalAt(time: String) = JSONObject()
        .put("status", "scheduled")
        .put("departure", JSONObject().put("iataCode", "LAX").put("scheduledTime", "2025-03-04T05:00")
            .put("s_city", "Los Angeles").put("s_countrycode", "US").put("s_timezone", "America/Los_Angeles"))
        .put("arrival", JSONObject().put("iataCode", "JFK").put("scheduledTime", "2025-03-04T$time"))
        .put("airline", JSONObject().put("name", "American Airlines").put("iataCode", "AA"))
        .put("flight", JSONObject().put("number", "2").put("iataNumber", "AA2"))

    @Test
    fun flightAfterAnEmptySectionSitsUnderItsOwnTimeRange() {
        // Six-hour sections from 08:00; no flight lands between 14:00 and 20:00.
        StandInServer.answer("timetable.php", 200, JSONArray(listOf("08:00", "09:30", "21:00").map { arrivalAt(it) }).toString())
        // Three flights is at most 100, so sections last 6 hours and start at the first flight's
        // 08:00.
        val all = AirportDriver().openTimetable(R.id.airport_arrivals_btn).schedules
        // Section 0 gets a header before 08:00, and 09:30 falls under that same header. The 21:00
        // flight is 13 hours past 08:00, which is section 2. Section 1 has no header, since no
        // flight reaches it.
        assertEquals(listOf(true, false, false, true, false), all.map { it.isSection })
        // The title runs from 20:00 to 02:00 the next day; the end drops the month and shows the
        // day "05".
        assertEquals("Mar 04, 20:00  -  05, 02:00", all[3].sectionTitle)
    }
}
