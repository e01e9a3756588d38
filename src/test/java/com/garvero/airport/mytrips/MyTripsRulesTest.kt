package com.garvero.airport.mytrips

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.common.MyFlightTrip
import org.jetbrains.anko.doAsync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import standin.StandInServer

/** The rules and error paths that the My Trips jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MyTripsRulesTest {

    /**
     * The autocomplete result for a city carries its name, id, country and coordinates, all as
     * String extras.
     */
    private fun city(name: String) = Intent().putExtra("city", name).putExtra("cityid", "7")
        .putExtra("country", "Testland").putExtra("latitude", "1.5").putExtra("longitude", "2.5")

    @Test
    fun addFormsAlertTheFirstMissingFieldInOrder() {
        val d = TripsDriver()
        val today = LocalDate.now()

        d.speedDial(R.string.addahotelstay)
        var v = d.screen("FRAGMENT_MYTRIPS_ADDHOTEL")
        val hotelAlerts = mutableListOf<String>()
        // Each save is expected to raise one alert, and its text is collected so that the whole
        // order can be checked at the end.
        fun saveHotel() { d.click(v, R.id.add_hotel_save_btn); hotelAlerts += d.answerAlert() }
        saveHotel()
        d.type(v, R.id.addhotel_hotelname, "Harbour Inn")
        saveHotel()
        d.click(v, R.id.addhotel_row2)
        d.answerAutocomplete(city("Hotelville"))
        saveHotel()
        d.click(v, R.id.addhotel_row4)
        d.pickDate(today.plusDays(6))
        // A check-out six days ahead still ends before the form's start date, so this fourth save
        // gets the date-order alert instead of a missing-field one.
        saveHotel()
        assertEquals(listOf("Please enter the hotel name.", "Please choose the city.", "Please choose the check-out date.",
            "The end date cannot be before the start date."), hotelAlerts)
        d.back()

        d.speedDial(R.string.addrentalcar)
        v = d.screen("FRAGMENT_MYTRIPS_ADDCAR")
        val carAlerts = mutableListOf<String>()
        fun saveCar() { d.click(v, R.id.add_car_save_btn); carAlerts += d.answerAlert() }
        saveCar()
        d.type(v, R.id.addcar_carname, "Blue Cars")
        saveCar()
        d.click(v, R.id.addcar_row2)
        d.answerAutocomplete(city("Carville"))
        saveCar()
        d.click(v, R.id.addcar_row4)
        d.pickDate(today.plusDays(6))
        saveCar()
        assertEquals(listOf("Please enter the rental car company.", "Please choose the city.",
            "Please choose the drop-off date.", "The end date cannot be before the start date."), carAlerts)
        d.back()

        d.speedDial(R.string.addaflighttrip)
        v = d.screen("FRAGMENT_MYTRIPS_ADDFLIGHT")
        d.click(v, R.id.search_route_button)
        assertEquals("Please choose the airline.", d.answerAlert())
        d.click(v, R.id.row2)
        d.answerAutocomplete(Intent().putExtra("iata", "AA").putExtra("title", "Test Air"))
        d.click(v, R.id.search_route_button)
        assertEquals("Please enter the flight number.", d.answerAlert())
        // None of the failed saves may leave a trip in the database.
        assertTrue(d.db().listTrips(true).isEmpty())
    }

    @Test
    fun aFlightWithoutRouteKeepsTheChosenDate() {
        val d = TripsDriver()
        d.speedDial(R.string.addaflighttrip)
        val v = d.screen("FRAGMENT_MYTRIPS_ADDFLIGHT")
        val date = LocalDate.now().plusDays(10)
        d.click(v, R.id.row1)
        d.pickDate(date)
        val shown = d.text(v, R.id.txt_departure_date)
        d.click(v, R.id.row2)
        d.answerAutocomplete(Intent().putExtra("iata", "AA").putExtra("title", "Test Air"))
        d.type(v, R.id.txt_flight_no, "9999")
        d.click(v, R.id.search_route_button)
        assertEquals("No route was found for this flight on that date.", d.answerAlert())
        // With no route found, the row for the route list stays GONE.
        assertEquals(View.GONE, v.findViewById<View>(R.id.row4).visibility)

        assertEquals(shown, d.text(v, R.id.txt_departure_date))
        d.click(v, R.id.row1)
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        // DatePicker months count from zero, hence the + 1 when the chosen date is rebuilt.
        assertEquals(date, LocalDate.of(picker.year, picker.month + 1, picker.dayOfMonth))
        d.pickDate(date.plusDays(1))
        d.click(v, R.id.search_route_button)
        assertEquals("No route was found for this flight on that date.", d.answerAlert())
    }

    @Test
    fun aFlightDaysAwayIsNotUpdatedNorTrackable() {
        val d = TripsDriver()
        // The flight departs three days from now in New York time, which is too far ahead for an
        // update or tracking.
        d.db().addNewFlightTrip(TripsDriver.flight(LocalDateTime.now(ZoneId.of("America/New_York")).plusDays(3)))
        d.trips.reloadList()
        d.openRow("AA 1")
        val v = d.screen("FRAGMENT_MYTRIPS_DETAILED")
        TestSupport.pause(1500)
        assertNull(ShadowToast.getTextOfLatestToast())
        val stored = d.db().listTrips(true).single().trip as MyFlightTrip
        // lastUpdated stays more than a day old, which shows that opening the trip made no update.
        assertTrue(stored.flightInfo.lastUpdated!!.isBefore(LocalDateTime.now().minusDays(1)))
        assertTrue(!v.findViewById<View>(R.id.trip_flight_webcheckin_btn).isEnabled)
        assertTrue(!v.findViewById<View>(R.id.trip_flight_track_flight_btn).isEnabled)
    }

    /**
     * This runs after every test, so a scripted error or delay cannot reach the next test.
     */
    @After
    fun resetServer() = StandInServer.reset()

    /** The add-flight form with the airline (AA) chosen and [flightNo] typed. */
    private fun flightForm(d: TripsDriver, flightNo: String): View {
        d.speedDial(R.string.addaflighttrip)
        val v = d.screen("FRAGMENT_MYTRIPS_ADDFLIGHT")
        d.click(v, R.id.row2)
        d.answerAutocomplete(Intent().putExtra("iata", "AA").putExtra("title", "Test Air"))
        d.type(v, R.id.txt_flight_no, flightNo)
        return v
    }

    private fun addFlight(d: TripsDriver) = TestSupport.fragment(d.main, "FRAGMENT_MYTRIPS_ADDFLIGHT") as AddFlightTripFragment

    /** Picks a time in the time picker that the last tap opened. */
    private fun pickTime(hour: Int, minute: Int) {
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the dialog's time callback before the next check reads the
        // trip.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRouteSearchTheServerFailsEndsInTheNoRouteAlert() {
        val d = TripsDriver()
        val v = flightForm(d, "1")
        // A server error on the schedule call must end in the same alert as an empty result, with
        // the progress view hidden again.
        StandInServer.answer("flightschedulev3.php", 500, "")
        d.click(v, R.id.search_route_button)
        assertEquals("No route was found for this flight on that date.", d.answerAlert())
        assertFalse(v.findViewById<View>(R.id.progress_view).isShown)
    }

    @Test
    fun theScheduleTaskAlertsWhenTheAnswerIsNoList() {
        val d = TripsDriver()
        val v = flightForm(d, "1")
        val f = addFlight(d)
        StandInServer.answer("flightschedulev3.php", 200, "<html>")
        f.showRouteProgressBar()
        // The test shows the progress bar and starts SearchForRouteAsync on anko's doAsync by
        // itself. That way the task's own handling of a body that is no JSON list is what raises
        // the alert and hides the bar.
        f.doAsync { SearchForRouteAsync(f)(this) }
        assertEquals(d.main.getString(R.string.noflightsfounddesc), d.answerAlert())
        assertEquals(View.GONE, v.findViewById<View>(R.id.progress_view).visibility)
    }

    @Test
    fun anEarlyArrivalPickedTwiceLandsTheDayAfterALateDeparture() {
        val d = TripsDriver()
        val date = LocalDate.now().plusDays(1)
        val v = flightForm(d, "951")
        d.click(v, R.id.row1)
        d.pickDate(date)
        d.click(v, R.id.search_route_button)
        val routes = v.findViewById<RecyclerView>(R.id.route_recyclerview)
        // Flight 951 must come back as exactly one route before it is picked; its departure sets
        // depScheduled to 23:00 on the chosen day.
        TestSupport.waitUntil("AA 951") { routes.isShown && routes.childCount == 1 }
        routes.getChildAt(0).performClick()
        assertEquals(date.atTime(23, 0), addFlight(d).flightTrip.flightInfo.depScheduled)
        // The arrival time of 01:30 is before the 23:00 departure, so it has to land on the next
        // day. Picking the same time a second time must still give the day after departure, not
        // one day further.
        repeat(2) {
            d.click(v, R.id.row5_select_arr_time)
            pickTime(1, 30)
        }
        assertEquals(date.plusDays(1).atTime(1, 30), addFlight(d).flightTrip.flightInfo.arrScheduled)
    }

    @Test
    fun aTripWhoseCityHasNoTimezoneOpensWithoutTracking() {
        val d = TripsDriver()
        d.db().addNewFlightTrip(TripsDriver.flight(LocalDateTime.now(ZoneId.of("America/New_York")).plusDays(3))
            .apply { flightInfo.arrCity.timezoneID = "" })
        d.trips.reloadList()
        d.openRow("AA 1")
        val v = d.screen("FRAGMENT_MYTRIPS_DETAILED")
        assertEquals("Test Air", d.text(v, R.id.trip_flight_airline_title))
        assertTrue(!v.findViewById<View>(R.id.trip_flight_track_flight_btn).isEnabled)
    }

    @Test
    fun leavingTheTripWhileItIsUpdatedKeepsTheAppRunning() {
        val d = TripsDriver()
        // The update answer is held back for 1.5 s, so the test can leave the screen while the
        // update is still running.
        StandInServer.delay("updateflightfromschedule.php", 1500)
        // A departure two hours away is close enough that opening the trip starts an update, which
        // is why the update progress is visible.
        d.db().addNewFlightTrip(TripsDriver.flight(LocalDateTime.now(ZoneId.of("America/New_York")).plusHours(2)))
        d.trips.reloadList()
        d.openRow("AA 1")
        val v = d.screen("FRAGMENT_MYTRIPS_DETAILED")
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.trip_flight_updating_progress).visibility)
        d.back()
        // The pause outlasts the delayed answer, and the list row is still shown afterwards, so
        // the late answer did not stop the app.
        TestSupport.pause(3000)
        assertTrue(d.rows().single().contains("AA 1"))
    }

    @Test
    fun anUpdateAnswerThatIsNoJsonObjectChangesNothingButTheUpdateTime() {
        val d = TripsDriver()
        // start is cut to whole seconds, so a lastUpdated stored at second precision during this
        // test is not counted as earlier than start.
        val start = LocalDateTime.now().withNano(0)
        StandInServer.answer("updateflightfromschedule.php", 200, "<html>")
        d.db().addNewFlightTrip(TripsDriver.flight(LocalDateTime.now(ZoneId.of("America/New_York")).plusHours(2)))
        d.trips.reloadList()
        d.openRow("AA 1")
        val v = d.screen("FRAGMENT_MYTRIPS_DETAILED")
        TestSupport.waitUntil("the update to end") {
            v.findViewById<View>(R.id.trip_flight_updating_progress).visibility == View.GONE
        }
        assertNull(ShadowToast.getTextOfLatestToast())
        val stored = d.db().listTrips(true).single().trip as MyFlightTrip
        // Even though the answer changed nothing else, lastUpdated is not before start, so the
        // time of the update attempt was still stored.
        assertTrue(!stored.flightInfo.lastUpdated!!.isBefore(start))
    }
}
