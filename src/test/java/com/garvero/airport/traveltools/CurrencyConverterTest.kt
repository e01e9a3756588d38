/*
 * Robolectric tests of the currency converter, opened from MainActivity's drawer, with its rates
 * served by StandInServer. Most tests wait for the loading cover to hide. They then read the two
 * currency fields, the converted amount, the top-currencies list and the values saved in the app's
 * shared preferences. Other tests make StandInServer fail or turn the network off, and check that
 * the Retry text appears. tearDown resets StandInServer's canned answers and the default locale,
 * since either one set in a test would otherwise carry into the next.
 */
package com.garvero.airport.traveltools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.Currency
import com.garvero.airport.databinding.ActivityAutocompleteBinding
import com.garvero.airport.databinding.FragmentCurrencyBinding
import com.garvero.airport.databinding.RowTopCurrenciesBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.After
import standin.StandInServer
import java.util.Locale

/** The currency converter: rates from the server (EUR = 1, USD 1.08, AUD 1.65, JPY 162.4), pick, amount, swap, top list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp") // a phone tall enough to show the top list's first rows
class CurrencyConverterTest {

    /**
     * The app's own preferences file, where the converter keeps its chosen currencies, the last
     * amount and the downloaded rates.
     */
    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)

    private fun openConverter(main: MainActivity): FragmentCurrencyBinding {
        TestSupport.openDrawerItem(main, R.id.nav_currency)
        return FragmentCurrencyBinding.bind(TestSupport.fragment(main, "FRAGMENT_CURRENCY_TAG")!!.requireView())
    }

    /**
     * Waits until the loading cover is no longer visible, meaning the rates have arrived and been
     * applied.
     */
    private fun openLoaded(main: MainActivity) = openConverter(main).also { b ->
        TestSupport.waitUntil("the rates") { b.curLoadingRoot.visibility != View.VISIBLE }
    }

    private fun topRows(b: FragmentCurrencyBinding): Map<String, String> {
        // Runs the main looper for 100 ms so the RecyclerView lays out its rows; only rows on
        // screen are read, which is why the class asks for a tall screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return (0 until b.curListview.childCount).map { RowTopCurrenciesBinding.bind(b.curListview.getChildAt(it)) }
            .associate { it.curListCode.text.toString() to it.curListAmount.text.toString() }
    }

    @Test
    fun ratesFromTheServerConvertTheSavedAmountAndFillTheTopList() {
        val b = openLoaded(TestSupport.startMain())
        assertEquals("USD", b.cur1Spinner.text.toString())
        assertEquals("EUR", b.cur2Spinner.text.toString())
        assertEquals("1", b.cur1EditText.text.toString())
        // With EUR = 1 and USD = 1.08, 1 USD is 1 / 1.08 = 0.9259 EUR, shown to two places.
        assertEquals("0.93", b.cur2Text.text.toString())
        assertEquals("1 USD in other currencies", b.curListviewTitle.text.toString())
        assertEquals(17, b.curListview.adapter!!.itemCount)
        val rows = topRows(b)
        assertEquals("1.00", rows["USD"])
        // 1 USD in yen is 162.4 / 1.08 = 150.370, shown as 150.37, while the USD row itself reads
        // 1.00.
        assertEquals("150.37", rows["JPY"])
        // The downloaded rates are kept in preferences as JSON, which lets a later offline open
        // reuse them.
        assertTrue(prefs().getString("currency_pricelist", "")!!.contains("\"JPY\""))
    }

    @Test
    fun pickingACurrencyTypingAnAmountAndSwapping() {
        val main = TestSupport.startMain()
        val b = openLoaded(main)
        b.currency2Root.performClick()
        // The tap starts AutocompleteActivity for a result; Robolectric does not run that
        // activity, so the test builds it from the same intent and hands its result back.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(AutoCompleteType.CURRENCY, request.getSerializableExtra("type"))
        val picker = Robolectric.buildActivity(AutocompleteActivity::class.java, request).setup().get()
        val pb = ActivityAutocompleteBinding.bind(picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(View.GONE, pb.filterFlights.visibility)
        ShadowLooper.idleMainLooper()
        // Idling lets the picker fill its list; the AUD row is found by its text, and its parent
        // row is tapped.
        val aud = TestSupport.views(pb.searchResults).first { it is TextView && it.text == "AUD (Australian Dollar)" }
        (aud.parent as View).performClick()
        assertTrue(picker.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("AUD", b.cur2Spinner.text.toString())
        assertEquals("Australian Dollar", b.cur2Title.text.toString())
        // USD to AUD is 1.65 / 1.08 = 1.5278, shown as 1.53.
        assertEquals("1.53", b.cur2Text.text.toString())
        assertEquals("AUD", prefs().getString("currency2", ""))

        // Setting the text is enough to reconvert: 10 USD is 15.28 AUD, and the top list gives 10
        // / 1.08 = 9.26 EUR.
        b.cur1EditText.setText("10")
        assertEquals("15.28", b.cur2Text.text.toString())
        assertEquals("9.26", topRows(b)["EUR"])
        assertEquals("10", prefs().getString("currency_history_amount", ""))

        // Swap puts AUD first with 15.28 as the amount; converting back gives 15.28 × 1.08 / 1.65
        // ≈ 10.001, shown as 10.
        b.curSwapIcon.performClick()
        assertEquals("AUD", b.cur1Spinner.text.toString())
        assertEquals("USD", b.cur2Spinner.text.toString())
        assertEquals("15.28", b.cur1EditText.text.toString())
        assertEquals("10", b.cur2Text.text.toString())
        assertEquals("15.28 AUD in other currencies", b.curListviewTitle.text.toString())
    }

    @Test
    fun offlineUsesTheSavedRatesOrOffersARetry() {
        val main = TestSupport.startMain()
        // Offline with no saved rates, the loading cover stays up with the network-unavailable
        // message and a Retry.
        TestSupport.online(false)
        val failed = openConverter(main)
        assertEquals(View.VISIBLE, failed.curLoadingRoot.visibility)
        assertEquals(main.getString(R.string.network_unavailable), failed.curLoadingText.text.toString())
        assertEquals(View.VISIBLE, failed.curRetryText.visibility)

        TestSupport.online(true)
        // Retry after going back online loads the rates and gives the same 0.93 as a normal start.
        failed.curRetryText.performClick()
        TestSupport.waitUntil("the rates after Retry") { failed.curLoadingRoot.visibility != View.VISIBLE }
        assertEquals("0.93", failed.cur2Text.text.toString())

        // Offline again, a newly opened converter uses the rates saved by the retry and hides its
        // cover at once.
        TestSupport.online(false)
        val cached = openConverter(main)
        assertEquals(View.INVISIBLE, cached.curLoadingRoot.visibility)
        assertEquals(View.VISIBLE, cached.curBottomSection.visibility)
        assertEquals("0.93", cached.cur2Text.text.toString())
    }

    /**
     * Read when JUnit builds this test's instance, before the test changes the default locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        StandInServer.reset()
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun aFailedRatesRequestOffersARetry() {
        val main = TestSupport.startMain()
        // Every rates request now gets HTTP 500 with an empty body.
        StandInServer.answer("getcurrency.php", 500, "")
        val b = openConverter(main)
        TestSupport.waitUntil("the retry") { b.curRetryText.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.network_unavailable), b.curLoadingText.text.toString())
    }

    @Test
    fun ratesThatAreNotJsonAreNotKeptAndOfferARetry() {
        val main = TestSupport.startMain()
        StandInServer.answer("getcurrency.php", 200, "<html>")
        val b = openConverter(main)
        TestSupport.waitUntil("the retry") { b.curRetryText.visibility == View.VISIBLE }
        // The body that is not JSON must not be saved as the rate list, so a later offline open
        // cannot use it.
        assertEquals("", prefs().getString("currency_pricelist", ""))
    }

    @Test
    fun aDecimalCommaLocaleReadsAndSwapsAmounts() {
        val main = TestSupport.startMain()
        // Set before the converter opens, so input and output use the German decimal comma.
        Locale.setDefault(Locale.GERMANY)
        val b = openLoaded(main)
        // 2,5 is read as 2.5 USD: 2.5 / 1.08 = 2.3148, shown as 2,31. After the swap, 2,31 EUR is
        // 2.31 × 1.08 = 2.4948 USD, shown as 2,49.
        b.cur1EditText.setText("2,5")
        assertEquals("2,31", b.cur2Text.text.toString())
        b.curSwapIcon.performClick()
        assertEquals("2,31", b.cur1EditText.text.toString())
        assertEquals("2,49", b.cur2Text.text.toString())
    }

    @Test
    fun pickerRowReusedForACurrencyWithoutFlagShowsThatCurrency() {
        val app = RuntimeEnvironment.getApplication()
        // The picker is built on its own with the currency type, with no converter behind it.
        val picker = Robolectric.buildActivity(AutocompleteActivity::class.java,
            Intent(app, AutocompleteActivity::class.java).putExtra("type", AutoCompleteType.CURRENCY)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.search_results)
        ShadowLooper.idleMainLooper()
        val row = list.findViewHolderForAdapterPosition(0)!!
        val next = picker.currencyList[1] as Currency
        // The next currency's flag is blanked before its data is bound into row 0's holder, the
        // path a recycled row takes while scrolling.
        next.flag_icon = ""
        list.adapter!!.onBindViewHolder(row, 1) // the row shown again for the next currency, as when scrolling
        assertEquals("${next.code} (${next.title})", TestSupport.rowText(row.itemView))
    }
}
