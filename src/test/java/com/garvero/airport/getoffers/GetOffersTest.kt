package com.garvero.airport.getoffers

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.common.KiwiGetOffersSearchParams
import com.garvero.airport.common.makeGetOffersURL
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import standin.StandInServer
import unnamed.DateDeserializer

@RunWith(RobolectricTestRunner::class)
class GetOffersTest {

    /**
     * openForm sets this field. Every helper that reads main (pickAirport, search, results) throws
     * UninitializedPropertyAccessException if openForm has not run.
     */
    private lateinit var main: MainActivity

    /**
     * Clearing the fixed clock and any scripted answers keeps one test's server setup from
     * reaching the next test.
     */
    @After
    fun standInAsUsual() {
        StandInServer.setClock(null)
        StandInServer.reset()
    }

    private fun openForm(): View {
        main = TestSupport.startMain()
        TestSupport.openDrawerItem(main, R.id.nav_getoffers)
        return TestSupport.fragment(main, "FRAGMENT_GETOFFERS_TAG")!!.requireView()
    }

    /**
     * The wait condition is always true, so this only gives pending work its turn before the next
     * check; it is called after every tap and picker answer.
     */
    private fun idle() = TestSupport.waitUntil { true }

    private fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** Taps the From/To field and answers the airport picker as AutocompleteActivity does. */
    private fun pickAirport(form: View, field: Int, iata: String?, city: String) {
        tap(form, field)
        // This reads the request the form started for the airport picker, so the result goes back
        // to the requester. When iata is null the extra is left out, which tests the case of a
        // chosen airport that has no code.
        val started = shadowOf(main).nextStartedActivityForResult
        val data = Intent().putExtra("result", "success").putExtra("city", city)
        if (iata != null) data.putExtra("iata", iata)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data)
    }

    private fun pickDate(form: View, field: Int, date: LocalDate) {
        tap(form, field)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so March (monthValue 3) is passed as 2.
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Taps Search and returns the alert's message (null when the search went through), closing the alert. */
    private fun search(form: View): String? {
        // Without the reset, an alert left over from an earlier search would be read as this
        // search's answer.
        ShadowAlertDialog.reset()
        tap(form, R.id.getoffers_search)
        val alert = ShadowAlertDialog.getLatestAlertDialog() ?: return null
        assertEquals(main.getString(R.string.getoffers), shadowOf(alert).title)
        alert.dismiss()
        return shadowOf(alert).message.toString()
    }

    private fun results(): GetOffersResults =
        TestSupport.fragment(main, "FRAGMENT_GETOFFERS_RESULTS_TAG") as GetOffersResults

    private fun waitForOffers(r: GetOffersResults) = TestSupport.waitUntil("the offers") {
        // Both conditions are needed, because flights can be filled before the list view is shown.
        r.flights.isNotEmpty() && r.requireView().findViewById<View>(R.id.getoffers_result_list).isShown
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun formChecksRunInOrderAndShowTheirAlerts() {
        // With nothing chosen, the first alert is for the arrival airport. The departure airport
        // is already filled by the form, as the next test's JFK header shows.
        val form = openForm()
        assertEquals(main.getString(R.string.arrairportrequired), search(form))
        pickAirport(form, R.id.getoffers_from, null, "")
        assertEquals(main.getString(R.string.depairportrequired), search(form))
        pickAirport(form, R.id.getoffers_from, "JFK", "New York")
        pickAirport(form, R.id.getoffers_to, "JFK", "New York")
        assertEquals(main.getString(R.string.deparrsame), search(form))
        pickAirport(form, R.id.getoffers_to, "LHR", "London")
        // Before the form's departure (today + 2) even if the day turns while the test runs.
        pickDate(form, R.id.getoffers_returndate, LocalDate.now())
        // The return date must not be before departure, so today fails against the form's default
        // departure.
        assertEquals(main.getString(R.string.trip_dateswrong), search(form))
        // One way leaves the return date out of the checks; then the passengers are checked.
        tap(form, R.id.getoffers_triptype_oneway)
        assertEquals(View.INVISIBLE, form.findViewById<View>(R.id.getoffers_returndate_root).visibility)
        // This single tap leaves no adults, which gives the passenger alert. Adding an infant
        // without an adult then gives the infant alert, and restoring one adult lets the search go
        // through.
        tap(form, R.id.getoffers_adults_minus)
        assertEquals(main.getString(R.string.paxrequired), search(form))
        tap(form, R.id.getoffers_infants_plus)
        assertEquals(main.getString(R.string.noinfants), search(form))
        tap(form, R.id.getoffers_adults_plus)
        assertNull(search(form))
        assertEquals("oneway", results().request.triptype)
    }

    @Test
    fun roundTripOffersShowTheSearchAndOpenTheBookingLink() {
        val form = openForm()
        // Only the destination is chosen. The JFK departure, round trip, economy and one passenger
        // all come from the form's defaults.
        pickAirport(form, R.id.getoffers_to, "LHR", "London")
        assertNull(search(form))
        val r = results()
        waitForOffers(r)
        val v = r.requireView()
        assertEquals("JFK", text(v, R.id.getoffers_result_depart))
        assertEquals("London", text(v, R.id.getoffers_result_arrive_city))
        assertEquals(main.getString(R.string.roundtrip), text(v, R.id.getoffers_result_triptype))
        assertEquals(main.getString(R.string.economy), text(v, R.id.getoffers_result_class))
        assertEquals("1 PAX", text(v, R.id.getoffers_result_pax))
        val row = v.findViewById<RecyclerView>(R.id.getoffers_result_list).getChildAt(0)
        val offer = r.flights[0]
        assertEquals("JFK", text(row, R.id.getoffers_result_rtob_from))
        // A round-trip row shows both legs: the outbound starts at JFK and the inbound starts at
        // LHR.
        assertEquals("LHR", text(row, R.id.getoffers_result_rtib_from))
        assertEquals(offer.getString("price"), text(row, R.id.getoffers_result_rt_price))
        assertEquals("USD", text(row, R.id.getoffers_result_rt_curr))
        tap(row, R.id.getoffers_result_rt_click)
        // Tapping an offer opens the offer's deep_link as the intent's data URL.
        assertEquals(offer.getString("deep_link"), shadowOf(main).nextStartedActivity.dataString)

        // The same search is asked again the next time the form opens.
        main.supportFragmentManager.popBackStackImmediate()
        TestSupport.openDrawerItem(main, R.id.nav_getoffers)
        val again = TestSupport.fragment(main, "FRAGMENT_GETOFFERS_TAG")!!.requireView()
        // The saved search comes back into the field in the form "City - IATA".
        assertEquals("London - LHR", text(again, R.id.getoffers_to))
    }

    @Test
    fun oneWayOffersFollowEachSort() {
        // The stand-in's fares and ids hang on the date, so its clock and the trip's date are fixed, far enough
        // ahead for the form's date picker (which takes no day before yesterday).
        StandInServer.setClock(java.time.Clock.fixed(java.time.Instant.parse("2099-03-02T15:00:00Z"), java.time.ZoneOffset.UTC))
        // The trip day is two days after the server's fixed clock, so the fares and ids stay the
        // same on every run.
        val day = LocalDate.of(2099, 3, 4)
        val form = openForm()
        pickAirport(form, R.id.getoffers_to, "LAX", "Los Angeles")
        tap(form, R.id.getoffers_triptype_oneway)
        pickDate(form, R.id.getoffers_depdate, day)
        assertNull(search(form))
        val r = results()
        // The picked day reaches the request as the same LocalDate, with no time zone shift.
        assertEquals(day, r.request.departureDate)
        waitForOffers(r)
        val row = r.requireView().findViewById<RecyclerView>(R.id.getoffers_result_list).getChildAt(0)
        assertEquals(r.flights[0].getString("price"), text(row, R.id.getoffers_result_ow_price))

        val orders = mutableListOf<List<String>>()
        // Each sort button is paired with a string key whose natural order is the order that sort
        // must give. Numbers are zero-padded to nine digits so that string order matches number
        // order: 95 becomes "000000095" and sorts before "000000120", while "95" would sort after
        // "120". The departure times are compared as raw strings.
        for ((radio, key) in listOf(
            R.id.getoffers_results_ow_sortgroup_earliest to { o: JSONObject -> o.getString("local_departure") },
            R.id.getoffers_results_ow_sortgroup_fastest to { o -> "%09d".format(o.getJSONObject("duration").getLong("total")) },
            R.id.getoffers_results_ow_sortgroup_cheapest to { o -> "%09d".format(o.getLong("price")) })) {
            tap(r.requireView(), radio)
            waitForOffers(r)
            val keys = r.flights.map(key)
            assertEquals(keys.sorted(), keys)
            orders.add(r.flights.map { it.getString("id") })
        }
        // Adjacent sorts must give different id orders, which shows that each tap really reorders
        // the list; the first and third orders are not compared.
        assertNotEquals(orders[0], orders[1])
        assertNotEquals(orders[1], orders[2])
    }

    @Test
    fun offersUrlKeepsTheCalendarYearAtNewYear() {
        val request = KiwiGetOffersSearchParams("round")
        request.departureDate = LocalDate.of(2024, 12, 30)
        request.returnDate = LocalDate.of(2025, 1, 2)
        val url = makeGetOffersURL(request)
        // The expected text is day/month/year, zero-padded, with each date keeping its own
        // calendar year. A week-based-year pattern would write the late-December day with the
        // following year, because that day falls in week 1 of the next week-based year.
        assertTrue(url, url.contains("depart=30/12/2024&return=02/01/2025&"))
    }

    @Test
    fun dateDeserializerReadsBackASavedZonedTime() {
        val time = ZonedDateTime.of(2024, 12, 30, 23, 45, 10, 0, ZoneId.of("America/New_York"))
        val gson = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer()).create()
        // Plain Gson with no adapter writes ZonedDateTime field by field, and DateDeserializer
        // must turn that shape back into an equal value, zone included.
        assertEquals(time, gson.fromJson(Gson().toJson(time), ZonedDateTime::class.java))
        assertNull(gson.fromJson("null", ZonedDateTime::class.java))
    }

    @Test
    fun failedOffersRequestShowsTheRetry() {
        val form = openForm()
        pickAirport(form, R.id.getoffers_to, "LHR", "London")
        // The search itself still goes through, so the server error has to show up on the results
        // screen as the retry view.
        StandInServer.answer("getoffers.php", 500, "")
        assertNull(search(form))
        val r = results()
        TestSupport.waitUntil("the retry") { r.requireView().findViewById<View>(R.id.getoffers_result_retry).isShown }
        // Resetting before the retry means the retry gets the normal answer and the offers load.
        StandInServer.reset()
        tap(r.requireView(), R.id.getoffers_result_retry_text)
        waitForOffers(r)
    }

    @Test
    fun offersArrivingWhileTheResultsWaitOnTheBackStackAreDropped() {
        val form = openForm()
        pickAirport(form, R.id.getoffers_to, "LHR", "London")
        StandInServer.delay("getoffers.php", 1000)
        assertNull(search(form))
        val r = results()
        TestSupport.openDrawerItem(main, R.id.nav_explore)
        // The pause is longer than the 1000 ms delay, so the answer arrives while the results
        // fragment is on the back stack with no view. The fragment is still attached but has no
        // view, so the late answer must not touch views; the test passes only if nothing crashes.
        TestSupport.pause(4000)
        assertTrue(r.isAttached && r.view == null)
    }
}
