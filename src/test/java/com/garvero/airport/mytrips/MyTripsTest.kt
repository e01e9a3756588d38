/*
 * Robolectric tests that run My Trips end to end through TripsDriver, which starts MainActivity,
 * opens My Trips from the drawer and taps the speed dial, the forms, the date pickers and
 * AutocompleteActivity as a user would. Each test builds its own driver. Trips get in one of two
 * ways: they are written straight into DatabaseHandler and followed by reloadList, or they are
 * entered through an add form. After a save or delete, a test waits until the form or detail
 * fragment is popped, then checks the trip read back from the database and the text of the list
 * rows. All dates count from one lazily read today, so each trip stays upcoming or past as the
 * test expects.
 */
package com.garvero.airport.mytrips

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.MyTripsType
import com.garvero.airport.mytrips.TripsDriver.Companion.city
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** One test a job of My Trips. */
@RunWith(RobolectricTestRunner::class)
class MyTripsTest {

    /**
     * Read once on first use, so every date in a test counts from the same day even if the clock
     * passes midnight during the test.
     */
    private val today by lazy { LocalDate.now() }

    /**
     * Builds an unsaved hotel trip whose check-in and check-out are at noon, the same time the
     * add-hotel form stores (see addHotelStay).
     */
    private fun hotel(name: String, checkin: LocalDate, checkout: LocalDate) = MyHotelTrip().apply {
        hotelName = name; city = city("Hotelville"); checkinDate = checkin.atTime(12, 0); checkoutDate = checkout.atTime(12, 0)
    }

    /**
     * Car counterpart of hotel: pickup and dropoff at noon in Carville, whose country
     * TripsDriver.city sets to Testland.
     */
    private fun car(name: String, pickup: LocalDate, dropoff: LocalDate) = MyCarTrip().apply {
        carName = name; city = city("Carville"); pickupDate = pickup.atTime(12, 0); dropoffDate = dropoff.atTime(12, 0)
    }

    @Test
    fun upcomingAndPastTrips() {
        val d = TripsDriver()
        // The hotel starting in three days is upcoming and the car that ended seven days ago is
        // past, so each tab should list exactly one row.
        d.db().addHotelTrip(hotel("Harbour Inn", today.plusDays(3), today.plusDays(5)))
        d.db().addCarTrip(car("Old Wheels", today.minusDays(9), today.minusDays(7)))
        // Trips written straight to the database do not show until the fragment reloads its list.
        d.trips.reloadList()
        assertEquals(1, d.rows().size)
        assertTrue(d.rows()[0].contains("Harbour Inn"))

        // The last radio button is the Past tab; switching to it must replace the hotel row with
        // the car row.
        TestSupport.views(d.trips.requireView()).filterIsInstance<RadioButton>().last().performClick()
        assertEquals(1, d.rows().size)
        assertTrue(d.rows()[0].contains("Old Wheels"))
    }

    @Test
    fun addFlightTripFromTheScheduleSearch() {
        val d = TripsDriver()
        d.speedDial(R.string.addaflighttrip)
        val v = d.screen("FRAGMENT_MYTRIPS_ADDFLIGHT")
        // The form's date (tomorrow when it opened) is picked, so a day turning during the test changes nothing.
        d.click(v, R.id.row1)
        d.pickDate(today.plusDays(1))
        d.click(v, R.id.row2)
        // Picks the airline in AutocompleteActivity by the key DL and the row containing (DL).
        d.autocomplete("DL", "(DL)")
        d.type(v, R.id.txt_flight_no, "200")
        d.click(v, R.id.search_route_button)
        val routes = v.findViewById<RecyclerView>(R.id.route_recyclerview)
        // The route search answers asynchronously, so the test polls until both legs of DL 200 are
        // laid out.
        TestSupport.waitUntil("the two legs of DL 200") { routes.isShown && routes.childCount == 2 }
        // row8 stays hidden until a leg is chosen, and it must be visible once one is.
        assertEquals(View.GONE, v.findViewById<View>(R.id.row8).visibility)
        (0..1).map { routes.getChildAt(it) }.first { d.rowText(it).contains("CDG") }.performClick()

        // Choosing the leg that reaches CDG fills the departure and arrival fields from that leg.
        assertEquals("JFK", d.text(v, R.id.txt_dep_iata))
        assertEquals("CDG", d.text(v, R.id.txt_arr_iata))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.row8).visibility)
        d.type(v, R.id.txt_pnr, "XK42")
        d.click(v, R.id.add_flight_save_btn)
        // Saving pops the add-flight fragment; until it is gone, the database and the list may not
        // hold the trip yet.
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_ADDFLIGHT") == null }

        // single() also fails if the save wrote no trip or more than one.
        val saved = d.db().listTrips(true).single().trip as MyFlightTrip
        assertEquals("XK42", saved.pnr)
        assertEquals("200", saved.airlineInfo.flightNumber)
        // The stored departure is the picked day at the leg's 17:30 in the New York departure
        // city, and the list row shows it as 05:30 PM.
        assertEquals(today.plusDays(1).atTime(17, 30), saved.flightInfo.depScheduled)
        assertEquals("America/New_York", saved.flightInfo.depCity.timezoneID)
        val row = d.rows().single()
        assertTrue(row, row.contains("DL 200") && row.contains("JFK") && row.contains("CDG") && row.contains("05:30 PM"))
    }

    @Test
    fun addHotelStay() {
        val d = TripsDriver()
        d.speedDial(R.string.addahotelstay)
        val v = d.screen("FRAGMENT_MYTRIPS_ADDHOTEL")
        d.type(v, R.id.addhotel_hotelname, "Harbour Inn")
        d.type(v, R.id.addhotel_reservation, "R-77")
        d.click(v, R.id.addhotel_row2)
        d.autocomplete("BOS", "Boston")
        assertEquals("Boston, Massachusetts, United States", d.text(v, R.id.addhotel_cityinfo))
        d.click(v, R.id.addhotel_row3)
        d.pickDate(today.plusDays(7))
        d.click(v, R.id.addhotel_row4)
        d.pickDate(today.plusDays(9))
        d.click(v, R.id.add_hotel_save_btn)
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_ADDHOTEL") == null }

        val trip = d.db().listTrips(true).single()
        assertEquals(MyTripsType.HOTEL, trip.tripType)
        val saved = trip.trip as MyHotelTrip
        assertEquals("R-77", saved.reservationNo)
        assertEquals("5912", saved.city.cityId)
        assertEquals(today.plusDays(7).atTime(12, 0), saved.checkinDate)
        assertEquals(today.plusDays(9).atTime(12, 0), saved.checkoutDate)
        assertTrue(d.rows().single().contains("Harbour Inn"))
    }

    @Test
    fun addRentalCar() {
        val d = TripsDriver()
        d.speedDial(R.string.addrentalcar)
        val v = d.screen("FRAGMENT_MYTRIPS_ADDCAR")
        d.type(v, R.id.addcar_carname, "Blue Cars")
        d.click(v, R.id.addcar_row2)
        d.autocomplete("BOS", "Boston")
        d.click(v, R.id.addcar_row3)
        d.pickDate(today.plusDays(2))
        d.click(v, R.id.addcar_row4)
        d.pickDate(today.plusDays(4))
        d.click(v, R.id.add_car_save_btn)
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_ADDCAR") == null }

        val saved = d.db().listTrips(true).single().trip as MyCarTrip
        assertEquals("Blue Cars", saved.carName)
        assertEquals(today.plusDays(2).atTime(12, 0), saved.pickupDate)
        assertEquals(today.plusDays(4).atTime(12, 0), saved.dropoffDate)
        assertTrue(d.rows().single().contains("Blue Cars"))
    }

    @Test
    fun flightTripDetailIsUpdatedFromTheServerSharedAndDeleted() {
        val d = TripsDriver()
        // Taken before the trip exists, so the time of the later update can be compared against
        // it.
        val start = LocalDateTime.now()
        // Departing two hours from now in New York time makes AA 1 an upcoming flight for the
        // detail screen to refresh.
        d.db().addNewFlightTrip(TripsDriver.flight(LocalDateTime.now(ZoneId.of("America/New_York")).plusHours(2)))
        d.trips.reloadList()
        d.openRow("AA 1")
        val v = d.screen("FRAGMENT_MYTRIPS_DETAILED")
        assertEquals("Test Air", d.text(v, R.id.trip_flight_airline_title))
        assertEquals("PNR9", d.text(v, R.id.trip_flight_pnr))
        // Opening the detail starts an update from the server; its toast marks that the new times
        // are stored and shown.
        TestSupport.waitUntil("the update from the server") { ShadowToast.getTextOfLatestToast() == "Flight times updated." }
        assertEquals(View.GONE, v.findViewById<View>(R.id.trip_flight_updating_progress).visibility)

        // The stand-in's AA 1 leaves at 08:00; the stored trip now holds the server's times and the time of the update.
        val stored = (d.db().listTrips(true) + d.db().listTrips(false)).single().trip as MyFlightTrip
        // Only the time of day is compared; the date the server's time falls on is not checked.
        assertEquals(LocalTime.of(8, 0), stored.flightInfo.depScheduled!!.toLocalTime())
        // start is cut to whole seconds, so the check still holds if the stored update time keeps
        // no fraction of a second.
        assertTrue(!stored.flightInfo.lastUpdated!!.isBefore(start.withNano(0)))
        // The departure time on screen is the estimated time, formatted as hh:mm a.
        assertEquals(stored.flightInfo.depEstimated!!.format(DateTimeFormatter.ofPattern("hh:mm a")), d.text(v, R.id.trip_flight_dep_time))

        // Sharing goes through a chooser; sharedIntent unwraps the ACTION_SEND inside it, an image
        // whose text carries the app's listing id.
        d.click(v, R.id.trip_flight_share_btn)
        val send = d.sharedIntent()
        assertEquals("image/*", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.frugalflyer.airport.jfk"))

        // Deleting asks for confirmation; answerAlert returns the alert's message and taps the
        // positive button.
        d.click(v, R.id.trip_flight_del_btn)
        assertEquals("Delete this trip?", d.answerAlert(DialogInterface.BUTTON_POSITIVE))
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_DETAILED") == null }
        // Both lists are checked, because the trip may be filed as either upcoming or past.
        assertTrue(d.db().listTrips(true).isEmpty() && d.db().listTrips(false).isEmpty())
        // The list adapter must drop the row too, not only the database.
        assertEquals(0, d.list().adapter!!.itemCount)
    }

    @Test
    fun hotelAndCarDetailsAreSharedAndDeleted() {
        val d = TripsDriver()
        // The hotel has notes but no reservation number, which the detail screen shows as -.
        d.db().addHotelTrip(hotel("Harbour Inn", today.plusDays(3), today.plusDays(5)).apply { notes = "Sea view" })
        d.db().addCarTrip(car("Blue Cars", today.plusDays(4), today.plusDays(6)))
        d.trips.reloadList()

        d.openRow("Harbour Inn")
        var v = d.screen("FRAGMENT_MYTRIPS_DETAILED_HOTEL")
        assertEquals("Sea view", d.text(v, R.id.hotel_trip_detailed_notes))
        assertEquals("-", d.text(v, R.id.hotel_trip_detailed_record))
        d.click(v, R.id.hotel_trip_detailed_share_btn)
        assertTrue(d.sharedIntent().getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.frugalflyer.airport.jfk"))
        d.click(v, R.id.hotel_trip_detailed_del_btn)
        assertEquals("Delete this booking?", d.answerAlert(DialogInterface.BUTTON_POSITIVE))
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_DETAILED_HOTEL") == null }
        // Deleting the hotel leaves only the car in the list.
        assertTrue(d.rows().single().contains("Blue Cars"))

        d.openRow("Blue Cars")
        v = d.screen("FRAGMENT_MYTRIPS_DETAILED_CAR")
        // The state line is the car city's name and country, as TripsDriver.city builds it.
        assertEquals("Carville, Testland", d.text(v, R.id.car_trip_detailed_state))
        d.click(v, R.id.car_trip_detailed_share_btn)
        assertEquals("image/*", d.sharedIntent().type)
        d.click(v, R.id.car_trip_detailed_del_btn)
        // The message is not checked here; only the positive answer matters.
        d.answerAlert(DialogInterface.BUTTON_POSITIVE)
        TestSupport.waitUntil("back on My Trips") { TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_DETAILED_CAR") == null }
        assertTrue(d.db().listTrips(true).isEmpty())
        assertEquals(0, d.list().adapter!!.itemCount)
    }
}
