/*
 * Covers each job of the airport screens, one test apiece, with the whole app running under
 * Robolectric. Each test builds an AirportDriver, which starts StandInServer, turns the network on
 * and follows the launcher through to MainActivity. The test then drives one screen as a user
 * does: the home screen's codes, clock, weather and sub-link grid; the Arrivals and Departures
 * timetables and their filter; the flight tracker; the next-flight search; and the top
 * destinations. Whenever the app hands off to another screen or app, the test reads the intent
 * recorded on the shadow of MainActivity and launches nothing further. Expected values come from
 * what StandInServer serves for JFK and LHR.
 */
package com.garvero.airport.airport

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.MapsActivity
import com.garvero.airport.getoffers.GetOffersResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** One test for each job of the airport screens, driven from the launcher with the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AirportJobsTest {

    @Test
    fun airportHomeShowsJfkWithClockWeatherAndSubLinks() {
        // The default argument runs TestSupport.startMain, so every test begins from the launcher
        // with its own server and a connected network.
        val d = AirportDriver()
        val home = d.waitHome()
        assertEquals("KJFK", d.text(home, R.id.airport_icao))
        assertEquals("New York, New York, United States", d.text(home, R.id.airport_city_text))
        assertTrue(TestSupport.textsOnScreen(d.main).contains("John F. Kennedy International Airport"))

        // The clock runs in the airport's zone, whatever the device's zone is.
        val now = ZonedDateTime.now(ZoneId.of("America/New_York"))
        val clock = d.text(home, R.id.airport_time_text)
        // The minute may turn between drawing the clock and reading the time here, so both now and
        // one minute earlier are tried. For example, if the clock reads "11:59 PM" and the time
        // here is 00:00:01, then now formats as "12:00 AM" but now minus one minute matches. The
        // formatted text is uppercased to match the view.
        val shownAt = listOf(now, now.minusMinutes(1)).firstOrNull { DateTimeFormatter.ofPattern("hh:mm a").format(it).uppercase() == clock }
        // The first argument is the failure message, so a mismatch reports the clock text that was
        // actually shown.
        assertNotNull(clock, shownAt)
        // The date of the minute shown, which is yesterday's when the clock was read just before midnight.
        assertEquals(DateTimeFormatter.ofPattern("EEE, MMM dd").format(shownAt).uppercase(), d.text(home, R.id.airport_date_text))

        // Weather with its icon; a tap switches °C to °F and back.
        assertNotNull(home.findViewById<ImageView>(R.id.airport_temp_icon).drawable)
        // Takes the text up to the first space and parses it as a number, so the view must show a
        // number, then a space, then the unit: "21 °C" gives 21.0.
        val degrees = { id: Int -> d.text(home, id).substringBefore(" ").toDouble() }
        val celsius = d.text(home, R.id.airport_temp)
        val high = degrees(R.id.airport_temp_high)
        assertTrue(celsius, celsius.endsWith("°C"))
        d.tap(home, R.id.temp_parent)
        assertTrue(d.text(home, R.id.airport_temp).endsWith("°F"))
        // Checks that F = C × 1.8 + 32 within 1.5 degrees, which allows for rounding in what is
        // shown: 21 °C gives 69.8, so any shown value from 68.3 to 71.3 passes.
        assertEquals(celsius.substringBefore(" ").toDouble() * 1.8 + 32, degrees(R.id.airport_temp), 1.5)
        assertEquals(high * 1.8 + 32, degrees(R.id.airport_temp_high), 1.5)
        d.tap(home, R.id.temp_parent)
        // After the second tap, the exact original Celsius text must come back, not only the unit.
        assertEquals(celsius, d.text(home, R.id.airport_temp))

        // The sub-link grid holds each link the airport's data allows; the phone, directions and map links open what they name.
        val labels = listOf(R.string.phone, R.string.nextflight, R.string.bookflights, R.string.topdestinations, R.string.drawer_explore,
            R.string.foodshops, R.string.lounges, R.string.addaflighttrip, R.string.newpackinglist, R.string.directions,
            R.string.website, R.string.wikipedia, R.string.location).map { d.main.getString(it) }
        // List equality compares position by position, so a grid with its links in a different
        // order fails just as a missing link does.
        assertEquals(labels, d.subLinks())
        d.openSubLink(d.main.getString(R.string.phone))
        // nextStartedActivity removes the oldest recorded intent and returns it; each sub-link
        // opened here starts one activity, so each read matches the link just tapped.
        val dial = shadowOf(d.main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertTrue(dial.dataString!!.startsWith("tel:+1"))
        d.openSubLink(d.main.getString(R.string.directions))
        // The full URL is compared as a string, encoded space included.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=JFK%20airport", shadowOf(d.main).nextStartedActivity.dataString)
        d.openSubLink(d.main.getString(R.string.location))
        val map = shadowOf(d.main).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, map.component!!.className)
        // The coordinates travel as string extras; 0.01 of tolerance covers the digits that the
        // server gives.
        assertEquals(40.64, map.getStringExtra("lat")!!.toDouble(), 0.01)
        assertEquals("John F. Kennedy International Airport", map.getStringExtra("title"))
    }

    @Test
    fun arrivalsAndDeparturesFilterTheTimetable() {
        val d = AirportDriver()
        val arrivals = d.openTimetable(R.id.airport_arrivals_btn)
        // Copies the list, because filtering replaces the contents of schedules; the copy keeps
        // the full count, headers included, to compare against.
        val all = arrivals.schedules.toList()
        val flights = all.filter { !it.isSection }
        // The list opens with a section header, never with a flight.
        assertTrue(all.first().isSection)
        val list = d.timetable(arrivals)
        // RecyclerView's children cover only the rows laid out, and a child's index need not equal
        // its position in the list, so each row is paired with its entry through
        // getChildAdapterPosition.
        val row = d.rows(list).map { it to all[list.getChildAdapterPosition(it)] }.first { !it.second.isSection }
        // An arrival row starts with the city and code of the airport that the flight left from.
        assertTrue(d.rowText(row.first).startsWith("${row.second.depCity.city} - ${row.second.depIata}"))

        val filter = arrivals.requireView().findViewById<EditText>(R.id.filter_flight_text)
        assertEquals(d.main.getString(R.string.searcharrivals), filter.hint)
        val key = flights[0].depIata
        // Two letters leave the list as it was, headers included: from a key such as "LAX", "LA"
        // filters nothing.
        filter.setText(key.take(2))
        assertEquals(all.size, arrivals.schedules.size)
        // A lowercase key still matches, so the match ignores case; the result keeps some flights
        // but fewer than all of them.
        filter.setText(key.lowercase())
        assertTrue(arrivals.schedules.isNotEmpty() && arrivals.schedules.size < flights.size)
        assertTrue(arrivals.schedules.all { it.depIata == key || "${it.airlineIataNumber} ${it.airlineName} ${it.depCity.city}".contains(key, true) })
        // The clear icon empties the field and restores the full list, headers included.
        d.tap(arrivals.requireView(), R.id.filter_flight_clear)
        assertEquals("", filter.text.toString())
        assertEquals(all.size, arrivals.schedules.size)

        // Returns to the home screen; openTimetable waits for it again before tapping Departures.
        d.main.onBackPressed()
        val departures = d.openTimetable(R.id.airport_departures_btn)
        assertEquals(d.main.getString(R.string.searchdepartures),
            departures.requireView().findViewById<EditText>(R.id.filter_flight_text).hint)
        val out = departures.schedules.filter { !it.isSection }
        // Every departure leaves JFK for another airport and is typed "departure", so the button
        // chooses the kind of list.
        assertTrue(out.isNotEmpty() && out.all { it.depIata == "JFK" && it.arrIata != "JFK" && it.scheduleType == "departure" })
        val outList = d.timetable(departures)
        val outRow = d.rows(outList).map { it to departures.schedules[outList.getChildAdapterPosition(it)] }.first { !it.second.isSection }
        // Departure rows start with the destination's city and code, the mirror of arrival rows.
        assertTrue(d.rowText(outRow.first).startsWith("${outRow.second.arrCity.city} - ${outRow.second.arrIata}"))
    }

    @Test
    fun flightTrackerOpensFromATimetableRow() {
        val d = AirportDriver()
        val departures = d.openTimetable(R.id.airport_departures_btn)
        val list = d.timetable(departures)
        // Takes the first laid-out row that is a flight, skipping headers by their list entries.
        val row = d.rows(list).first { !departures.schedules[list.getChildAdapterPosition(it)].isSection }
        val flight = departures.schedules[list.getChildAdapterPosition(row)]
        row.performClick()
        // Runs the pending fragment transaction, so the tracker is attached before screen reads it
        // by tag.
        d.main.supportFragmentManager.executePendingTransactions()
        d.idle()

        val tracker = d.screen(AirportDriver.TRACKER)
        assertEquals(flight.airlineName, d.text(tracker, R.id.txt_airline_name))
        assertEquals(flight.airlineIataNumber, d.text(tracker, R.id.txt_airline_iata_number))
        // The departure city is fixed, since every departure here leaves New York; the arrival
        // city comes from the flight's own data.
        assertEquals("New York, US", d.text(tracker, R.id.txt_dep_city))
        assertEquals("${flight.arrCity.city}, ${flight.arrCity.countryCode}", d.text(tracker, R.id.txt_arr_city))
        // The departure time shown is the estimated one, not the scheduled one.
        assertEquals(flight.depEstimated!!.format(DateTimeFormatter.ofPattern("hh:mm a")), d.text(tracker, R.id.txt_dep_time))
        // Both estimated times are placed in their airports' zones before subtracting, so the time
        // difference between zones does not count as flight time: 10:00 in New York to 22:00 in
        // London in winter is 15:00 to 22:00 UTC, 420 minutes.
        val minutes = Duration.between(flight.depEstimated!!.atZone(ZoneId.of("America/New_York")),
            flight.arrEstimated!!.atZone(ZoneId.of(flight.arrCity.timezoneID))).toMinutes()
        // Hours and minutes without zero padding: 425 minutes shows as "7h 5m".
        assertEquals("${minutes / 60}h ${minutes % 60}m", d.text(tracker, R.id.txt_flight_duration))
    }

    @Test
    fun nextFlightSearchListsOffersToThePickedAirport() {
        val d = AirportDriver()
        d.waitHome()
        d.openSubLink(d.main.getString(R.string.nextflight))
        val screen = d.screen("FRAGMENT_NEXTFLIGHT_TAG")
        // The title is built from the home airport's city, and the departure field holds the home
        // airport's full name.
        assertTrue(TestSupport.textsOnScreen(d.main).contains("Next flight from New York"))
        assertEquals("John F. Kennedy International Airport", d.text(screen, R.id.next_flight_txt_dep_iata))

        d.tap(screen, R.id.next_flight_row2_select_arr)
        // Types LHR in the picker that the tap started, picks the row showing LHR, and delivers
        // its result to MainActivity.
        d.autocomplete("LHR", "LHR")
        val list = screen.findViewById<RecyclerView>(R.id.next_flight_list)
        TestSupport.waitUntil("the next flights") { list.childCount > 0 }
        // Once rows are shown, the progress bar must be hidden.
        assertFalse(d.shown(screen, R.id.next_flight_progress_bar))
        val london = d.text(screen, R.id.next_flight_txt_arr_iata)
        assertTrue(london, london.contains("Heathrow"))
        // The info line is the nextflightinfo string filled with the arrival city and the
        // departure airport's name.
        assertEquals(d.main.getString(R.string.nextflightinfo, "London", "John F. Kennedy International Airport"),
            d.text(screen, R.id.next_flight_txt_info))
        val offer = d.rows(list).first()
        assertEquals(listOf("JFK", "LHR"), listOf(d.text(offer, R.id.getoffers_result_ow_from), d.text(offer, R.id.getoffers_result_ow_to)))

        // Tapping an offer opens a web address in a viewing intent, which is read here and not
        // followed.
        offer.findViewById<android.view.View>(R.id.getoffers_result_ow_click).performClick()
        val browser = shadowOf(d.main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.startsWith("http"))
    }

    @Test
    fun topDestinationLeadsIntoAFilledOffersSearch() {
        val d = AirportDriver()
        d.waitHome()
        d.openSubLink(d.main.getString(R.string.topdestinations))
        // Cast to TopDestinations so that its destinations list can be compared with the rows.
        val top = TestSupport.fragment(d.main, AirportDriver.DESTINATIONS) as TopDestinations
        val list = top.requireView().findViewById<RecyclerView>(R.id.topdest_list)
        TestSupport.waitUntil("the destinations") { list.childCount > 0 }
        assertFalse(d.shown(top.requireView(), R.id.topdest_loading_root))
        val first = top.destinations[0]
        // rowText joins a row's texts with single spaces, and joinToString joins the tags with ",
        // ": tags beach and city read "beach, city", followed by the first row's rank.
        assertEquals("${first.name} ${first.country} ${first.tags.joinToString()} Rank 1", d.rowText(d.rows(list)[0]))

        // Tapping a destination opens the offers search with its "to" field filled and, at the
        // same time, a results fragment under its own tag.
        d.rows(list)[0].performClick()
        d.main.supportFragmentManager.executePendingTransactions()
        d.idle()
        assertEquals("${first.name} - ${first.cityCode}", d.text(d.screen("FRAGMENT_GETOFFERS_TAG"), R.id.getoffers_to))
        val results = TestSupport.fragment(d.main, "FRAGMENT_GETOFFERS_RESULTS_TAG") as GetOffersResults
        // The results fragment's request goes one way from JFK to the destination's city code.
        assertEquals(listOf("JFK", first.cityCode, "oneway"), listOf(results.request.fromIata, results.request.toIata, results.request.triptype))
        val offers = results.requireView().findViewById<RecyclerView>(R.id.getoffers_result_list)
        TestSupport.waitUntil("the offers") { offers.childCount > 0 }
    }

    @Test
    fun topDestinationsShowTheNetworkErrorAndRetry() {
        val d = AirportDriver()
        d.waitHome()
        // serverDown returns what the block returns, so the destinations view is kept for the
        // checks that follow once the server is back.
        val top = d.serverDown {
            d.openSubLink(d.main.getString(R.string.topdestinations))
            val top = d.screen(AirportDriver.DESTINATIONS)
            TestSupport.waitUntil("the retry link") { d.shown(top, R.id.topdest_retry_text) }
            top
        }
        // The error text stays on screen after the server is reachable again, until Retry is
        // tapped.
        assertEquals(d.main.getString(R.string.network_unavailable), d.text(top, R.id.topdest_loading_text))

        // With the server back, Retry loads the list and hides the loading panel.
        d.tap(top, R.id.topdest_retry_text)
        val list = top.findViewById<RecyclerView>(R.id.topdest_list)
        TestSupport.waitUntil("the destinations") { list.childCount > 0 }
        assertFalse(d.shown(top, R.id.topdest_loading_root))

        // Once loaded, the list is kept by MainActivity and shown again without the server.
        d.main.onBackPressed()
        // Waits for the home screen again before its grid is used to reopen the destinations.
        d.waitHome()
        d.serverDown {
            d.openSubLink(d.main.getString(R.string.topdestinations))
            // Reads the adapter's item count, not childCount, since nothing waits here for a
            // layout or a reply.
            assertTrue(d.screen(AirportDriver.DESTINATIONS).findViewById<RecyclerView>(R.id.topdest_list).adapter!!.itemCount > 0)
        }
    }
}
