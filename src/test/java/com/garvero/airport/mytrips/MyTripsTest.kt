package com.garvero.airport.mytrips

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.City
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.MyTripsType
import com.garvero.airport.database.DatabaseHandler
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class MyTripsTest {

    private lateinit var main: MainActivity

    private fun openMyTrips(): MyTripsFragment {
        main = TestSupport.startMain()
        TestSupport.openDrawerItem(main, R.id.nav_mytrips)
        return TestSupport.fragment(main, "FRAGMENT_MYTRIPS_TAG") as MyTripsFragment
    }

    private fun db() = DatabaseHandler(main)

    private fun list(f: MyTripsFragment): RecyclerView = f.requireView().findViewById(R.id.mytrips_list)

    private fun rowTexts(f: MyTripsFragment): List<String> {
        TestSupport.waitUntil("the list laid out") { true }
        return (0 until list(f).childCount).map { i ->
            TestSupport.views(list(f).getChildAt(i)).filterIsInstance<TextView>().joinToString(" ") { it.text }
        }
    }

    /** Opens the speed dial and picks the action with this label, as a user does. */
    private fun speedDial(f: MyTripsFragment, label: Int) {
        val dial = TestSupport.views(f.requireView()).filterIsInstance<SpeedDialView>().first()
        dial.mainFab.performClick()
        TestSupport.views(dial).filterIsInstance<FabWithLabelView>()
            .first { it.speedDialActionItem.getLabel(main) == main.getString(label) }.fab.performClick()
        main.supportFragmentManager.executePendingTransactions()
    }

    private fun click(root: View, id: Int) = root.findViewById<View>(id).performClick()

    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The AutocompleteActivity that the last tap started: types [key], picks the row showing [row], returns its result. */
    private fun autocomplete(key: String, row: String) {
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AutocompleteActivity::class.java.name, started.component!!.className)
        val auto = Robolectric.buildActivity(AutocompleteActivity::class.java, started).setup().get()
        auto.findViewById<EditText>(R.id.search_text).setText(key)
        val results = auto.findViewById<RecyclerView>(R.id.search_results)
        var hit: View? = null
        TestSupport.waitUntil("'$row' among the results") {
            hit = (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { v ->
                TestSupport.views(v).any { it is TextView && it.text.contains(row) }
            }
            hit != null
        }
        hit!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(auto).resultCode)
        shadowOf(main).receiveResult(started, shadowOf(auto).resultCode, shadowOf(auto).resultIntent)
        TestSupport.waitUntil { true }
    }

    /** Picks a date in the date picker that the last tap opened. */
    private fun pickDate(d: LocalDate) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun alertMessage(): String {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val message = shadowOf(dialog).message.toString()
        dialog.dismiss()
        return message
    }

    private fun city(name: String) = City("1").apply { city = name; country = "Testland" }

    private fun hotel(name: String, checkin: LocalDate, checkout: LocalDate) = MyHotelTrip().apply {
        hotelName = name; city = city("Hotelville"); checkinDate = checkin.atTime(12, 0); checkoutDate = checkout.atTime(12, 0)
    }

    private fun car(name: String, pickup: LocalDate, dropoff: LocalDate) = MyCarTrip().apply {
        carName = name; city = city("Carville"); pickupDate = pickup.atTime(12, 0); dropoffDate = dropoff.atTime(12, 0)
    }

    @Test
    fun upcomingAndPastTrips() {
        var f = openMyTrips()
        val today = LocalDate.now()
        db().addHotelTrip(hotel("Harbour Inn", today.plusDays(3), today.plusDays(5)))
        db().addCarTrip(car("Old Wheels", today.minusDays(9), today.minusDays(7)))
        f.reloadList()
        assertEquals(1, list(f).adapter!!.itemCount)
        assertTrue(rowTexts(f)[0].contains("Harbour Inn"))

        f.requireView().findViewById<View>(R.id.segment).let { g ->
            TestSupport.views(g).filterIsInstance<android.widget.RadioButton>().last().performClick()
        }
        assertEquals(1, list(f).adapter!!.itemCount)
        assertTrue(rowTexts(f)[0].contains("Old Wheels"))
    }

    @Test
    fun addHotelStay() {
        val f = openMyTrips()
        speedDial(f, R.string.addahotelstay)
        val add = TestSupport.fragment(main, "FRAGMENT_MYTRIPS_ADDHOTEL") as AddHotelTripFragment
        val v = add.requireView()
        type(v, R.id.addhotel_hotelname, "Harbour Inn")
        type(v, R.id.addhotel_reservation, "R-77")
        click(v, R.id.addhotel_row2)
        autocomplete("BOS", "Boston")
        assertEquals("Boston, Massachusetts, United States", text(v, R.id.addhotel_cityinfo))
        val checkout = LocalDate.now().plusDays(9)
        click(v, R.id.addhotel_row4)
        pickDate(checkout)
        click(v, R.id.add_hotel_save_btn)
        TestSupport.waitUntil("back on my trips") { TestSupport.fragment(main, "FRAGMENT_MYTRIPS_ADDHOTEL") == null }

        val trips = db().listTrips(true)
        assertEquals(1, trips.size)
        val saved = trips[0].trip as MyHotelTrip
        assertEquals(MyTripsType.HOTEL, trips[0].tripType)
        assertEquals("R-77", saved.reservationNo)
        assertEquals(checkout, saved.checkoutDate.toLocalDate())
        assertEquals(LocalDate.now().plusDays(7), saved.checkinDate.toLocalDate())
        assertTrue(rowTexts(f)[0].contains("Harbour Inn"))
    }
}
