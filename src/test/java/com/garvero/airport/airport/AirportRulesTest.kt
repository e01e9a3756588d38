package com.garvero.airport.airport

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.Duration
import org.threeten.bp.format.DateTimeFormatter

/** The rules and error paths that the airport screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AirportRulesTest {

    @Test
    fun homeTakesTheCacheThenStoredDataThenShowsTheNetworkErrorWithRetry() {
        val d = AirportDriver()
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
        assertTrue(d.prefs().getLong("airport_lastupd", 0) > 0)
    }

    @Test
    fun upgradePromptShowsOnceAfterMoreThanThreeLoads() {
        val d = AirportDriver()
        assertFalse(d.shown(d.waitHome(), R.id.please_upgrade_root))
        d.prefs().edit().putInt("airport_loaded_count", 4).commit()
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        var home = d.waitHome()
        assertTrue(d.shown(home, R.id.please_upgrade_root))
        d.tap(home, R.id.upgrade_no)
        assertFalse(d.shown(home, R.id.please_upgrade_root))
        TestSupport.openDrawerItem(d.main, R.id.nav_airport)
        home = d.waitHome()
        assertFalse(d.shown(home, R.id.please_upgrade_root))
    }

    @Test
    fun timetableGroupsFlightsUnderHeadersSizedByTheirNumber() {
        val all = AirportDriver().openTimetable(R.id.airport_arrivals_btn).schedules
        val first = all[1].arrScheduled!!
        val n = all.count { !it.isSection }
        val hours = if (n in 101..200) 3L else if (n >= 300) 1L else 6L
        var section = -1
        for ((i, s) in all.withIndex()) {
            if (s.isSection) {
                section++
                assertTrue(s.sectionTitle, s.sectionTitle.startsWith(first.plusHours(hours * section).format(DateTimeFormatter.ofPattern("MMM dd, HH:mm  -  "))))
            } else {
                // A header opens before a flight exactly when its estimated time is hours × section past the first
                // flight's scheduled time; as delays differ from day to day, a later flight may fall back under it.
                val past = Duration.between(first, s.arrEstimated).seconds
                if (all[i - 1].isSection) assertTrue(past >= hours * 3600 * section)
                else assertTrue(past < hours * 3600 * (section + 1))
            }
        }
        assertTrue(section >= 1)
    }

    @Test
    fun cancelledOrAirlinelessFlightsAreNotTracked() {
        val d = AirportDriver()
        val arrivals = d.openTimetable(R.id.airport_arrivals_btn)
        val list = d.timetable(arrivals)
        val rows = d.rows(list).filter { !arrivals.schedules[list.getChildAdapterPosition(it)].isSection }
        arrivals.schedules[list.getChildAdapterPosition(rows[0])].status = "Cancelled"
        arrivals.schedules[list.getChildAdapterPosition(rows[1])].airlineIata = ""
        for (row in rows.take(2)) {
            ShadowToast.reset()
            row.performClick()
            d.idle()
            assertEquals(d.main.getString(R.string.flight_tracking_na), ShadowToast.getTextOfLatestToast())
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
        val started = shadowOf(d.main).nextStartedActivity
        shadowOf(d.main).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("result", "success")
            .putExtra("iata", "JFK").putExtra("title", "John F. Kennedy International Airport").putExtra("city", "New York"))
        d.idle()
        assertEquals(d.main.getString(R.string.deparrsame), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.next_flight_list).adapter!!.itemCount)
        assertFalse(d.shown(screen, R.id.next_flight_progress_bar))
    }
}
