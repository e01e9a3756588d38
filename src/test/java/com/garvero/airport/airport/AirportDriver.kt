package com.garvero.airport.airport

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.AutocompleteActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** Drives the airport screens as a user does: the home screen, its grid, the timetable and the pickers. */
class AirportDriver(val main: MainActivity = TestSupport.startMain()) {

    /**
     * Even a condition that holds at once runs one 50 ms looper pass, which is all idle needs.
     */
    fun idle() = TestSupport.waitUntil { true }

    fun prefs() = main.getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)

    fun screen(tag: String): View = TestSupport.fragment(main, tag)!!.requireView()

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun shown(root: View, id: Int) = root.findViewById<View>(id).isShown

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        // Taps often add fragments, so the transactions are run to make the new screen findable at
        // once.
        main.supportFragmentManager.executePendingTransactions()
        idle()
    }

    /** Waits until the home screen shows the airport that the server (or the cache) gave. */
    fun waitHome(): View {
        TestSupport.waitUntil("JFK on the home screen") {
            // Compares the IATA text, since the view exists before the airport's data fills it.
            TestSupport.fragment(main, HOME)?.view?.findViewById<TextView>(R.id.airport_iata)?.text == "JFK"
        }
        return screen(HOME)
    }

    /**
     * Only attached rows, so rows scrolled out of view are not included.
     */
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    fun rowText(row: View) = TestSupport.rowText(row)

    /** The labels of the home screen's sub-link grid, in order. */
    fun subLinks(): List<String> = rows(screen(HOME).findViewById(R.id.sublinks_grid_view)).map { rowText(it) }

    fun openSubLink(label: String) {
        rows(screen(HOME).findViewById(R.id.sublinks_grid_view)).first { rowText(it) == label }.performClick()
        main.supportFragmentManager.executePendingTransactions()
        idle()
    }

    /** Taps Arrivals or Departures on the home screen and waits for the timetable. */
    fun openTimetable(button: Int): Schedules {
        tap(waitHome(), button)
        val schedules = TestSupport.fragment(main, SCHEDULES) as Schedules
        // Waits for both the data and drawn rows, because rows appear a layout pass after the list
        // fills.
        TestSupport.waitUntil("the timetable") { schedules.schedules.isNotEmpty() && timetable(schedules).childCount > 0 }
        return schedules
    }

    fun timetable(schedules: Schedules): RecyclerView = schedules.requireView().findViewById(R.id.timetable_list_view)

    fun autocomplete(key: String, row: String) = TestSupport.autocomplete(main, key, row)

    /** Runs [block] while the stand-in server cannot be reached, as with a failing network. */
    fun <T> serverDown(block: () -> T): T {
        // The requests go through the HTTP proxy, so pointing it at a closed port makes every call
        // fail until the old value is restored.
        val port = System.getProperty("http.proxyPort")
        // ServerSocket(0) takes a free port and use closes it again, leaving nothing listening
        // there.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try {
            return block()
        } finally {
            System.setProperty("http.proxyPort", port)
        }
    }

    companion object {
        const val HOME = "FRAGMENT_AIRPORT_HOME_TAG"
        const val SCHEDULES = "FRAGMENT_SCHEDULES_TAG"
        const val TRACKER = "FRAGMENT_FLIGHTTRACKING_TAG"
        const val DESTINATIONS = "FRAGMENT_DESTINATIONS_TAG"
    }
}
