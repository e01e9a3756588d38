/*
 * Checks AutocompleteActivity opened with the AIRPORT type, under Robolectric. openPicker starts
 * StandInServer, turns the network on and builds the activity from an explicit intent. It then
 * binds the generated view binding to the screen's root view, so that the tests reach its views as
 * fields. One test expects no rows after two letters and server rows after three, taps the first
 * row and reads the result intent's extras. The other test closes the picker and reads the
 * cancelled result.
 */
package com.garvero.airport.activities

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.garvero.airport.TestSupport
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.databinding.ActivityAutocompleteBinding
import com.garvero.airport.databinding.RowAutocompleteAirportBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.TimeUnit

/** AutocompleteActivity as an airport picker: a server search from 3 typed letters, the picked fields, close. */
@RunWith(RobolectricTestRunner::class)
class AirportPickerTest {

    /**
     * Each test must call this first, since it starts the server and the network that the search
     * needs, and returns the activity together with its binding.
     */
    private fun openPicker(): Pair<AutocompleteActivity, ActivityAutocompleteBinding> {
        StandInServer.start()
        TestSupport.online(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), AutocompleteActivity::class.java)
            .putExtra("type", AutoCompleteType.AIRPORT)
        val picker = Robolectric.buildActivity(AutocompleteActivity::class.java, intent).setup().get()
        // The first child of android.R.id.content is the root view that setContentView inflated;
        // bind throws if that root lacks the views that the binding requires.
        return picker to ActivityAutocompleteBinding.bind(picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    @Test
    fun threeLettersSearchTheServerAndATapReturnsTheAirport() {
        val (picker, b) = openPicker()
        assertEquals("Select an airport", b.txtSearchType.text.toString())
        b.searchText.setText("LH")
        // Runs the main looper for a second of its clock, so that any work posted in that time has
        // run before the count is read; a count of zero then shows that two letters start no
        // search.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, b.searchResults.adapter!!.itemCount)

        b.searchText.setText("LHR")
        // The search goes over HTTP off the main thread, and rows exist only after layout, so this
        // polls childCount rather than reading it once.
        TestSupport.waitUntil("the search results") { b.searchResults.childCount > 0 }
        val row = RowAutocompleteAirportBinding.bind(b.searchResults.getChildAt(0))
        assertEquals("LHR", row.txtAutocompleteAirportIata.text.toString())
        row.root.performClick()

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals("success", result.getStringExtra("result"))
        assertEquals(AutoCompleteType.AIRPORT, result.getSerializableExtra("type"))
        assertEquals("LHR", result.getStringExtra("iata"))
        assertEquals("London Heathrow Airport", result.getStringExtra("title"))
        assertEquals("GB", result.getStringExtra("countrycode"))
        assertEquals("Europe/London", result.getStringExtra("timezone"))
        // The latitude comes back as a string extra and is compared here as a number, within 1e-6.
        assertEquals(51.47, result.getStringExtra("latitude")!!.toDouble(), 1e-6)
    }

    @Test
    fun closeCancelsWithTheCloseResult() {
        val (picker, b) = openPicker()
        b.imgClose.performClick()
        assertTrue(picker.isFinishing)
        // A close still sets a result intent: RESULT_CANCELED plus "close" lets the caller tell a
        // close apart from any other cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        assertEquals("close", shadowOf(picker).resultIntent.getStringExtra("result"))
    }
}
