/*
 * Robolectric tests of the emergency contacts screen. Opening it from the drawer downloads the
 * numbers for the saved airport country from StandInServer, stores them with DatabaseHandler and
 * lists them, and tapping a row opens the dialer. The cache helper writes a one-row list whose
 * lastUpdated decides whether it counts as fresh or stale, so the tests can check where the screen
 * reads from. Failure tests make StandInServer answer with errors, with bodies that are not a list
 * or with delays, or they turn the network off and look for the Retry text. tearDown resets
 * StandInServer after each test.
 */
package com.garvero.airport.traveltools

import android.content.Context
import android.content.Intent
import android.view.View
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.common.Constants
import com.garvero.airport.common.Contacts
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentEmergencyContactsBinding
import com.garvero.airport.databinding.RowEmergencyContactsListBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.After
import standin.StandInServer

/** Emergency contacts of the airport's country (US from the stand-in server): download, cache in the DB, dial. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactsTest {

    private fun open(main: MainActivity): FragmentEmergencyContactsBinding {
        TestSupport.openDrawerItem(main, R.id.nav_emergency)
        return FragmentEmergencyContactsBinding.bind(TestSupport.fragment(main, "FRAGMENT_EMERGENCY_CONTACT_TAG")!!.requireView())
    }

    /**
     * Gives the list 100 ms on the main looper to lay out before the rows on screen are read.
     */
    private fun rows(b: FragmentEmergencyContactsBinding): List<RowEmergencyContactsListBinding> {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return (0 until b.ecList.childCount).map { RowEmergencyContactsListBinding.bind(b.ecList.getChildAt(it)) }
    }

    private fun titles(b: FragmentEmergencyContactsBinding) = rows(b).map { it.ecListTitle.text.toString() }

    /**
     * Replaces the cached contacts with one row titled title; its lastUpdated decides whether the
     * screen shows it without downloading.
     */
    private fun cache(db: DatabaseHandler, title: String, lastUpdated: Long) {
        val contact = Contacts(title)
        contact.phone1 = "555"
        contact.lastUpdated = lastUpdated
        db.saveEmergencyContacts(arrayListOf(contact))
    }

    @Test
    fun downloadsCachesAndDialsTheFirstNumber() {
        val main = TestSupport.startMain()
        val b = open(main)
        TestSupport.waitUntil("the contacts") { b.ecLoadingRoot.visibility != View.VISIBLE }
        assertEquals("Emergency numbers for United States. Tap a number to call it.", b.ecInfocaption.text.toString())
        // The downloaded list is shown and written to the database in the same order.
        assertEquals(listOf("Police, fire and ambulance", "Poison control"), titles(b))
        assertEquals("1-800-222-1222", rows(b)[1].ecListNumber.text.toString())
        assertEquals(listOf("Police, fire and ambulance", "Poison control"), DatabaseHandler(main).getEmergencyContactList().map { it.title })

        // Tapping the first row starts ACTION_DIAL with its number, which opens the dialer without
        // placing the call.
        rows(b)[0].ecListRowItem.performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:911", dial.dataString)
    }

    @Test
    fun aFreshCacheIsShownWithoutDownloading() {
        val main = TestSupport.startMain()
        Constants.DEFAULT_COUNTRY_CODE = "US"
        // A cache stamped now is fresh, so opening shows it with the loading cover hidden and no
        // download.
        cache(DatabaseHandler(main), "Cached line", System.currentTimeMillis())
        val b = open(main)
        assertEquals(View.INVISIBLE, b.ecLoadingRoot.visibility)
        assertEquals(listOf("Cached line"), titles(b))
    }

    @Test
    fun anEmptyAnswerIsShownButKeepsTheCache() {
        val main = TestSupport.startMain()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)
        // Waits for the start-up code to save US first, so the ZZ written next is not overwritten
        // by it.
        TestSupport.waitUntil("the airport's country saved") { prefs.getString("airport_countrycode", "") == "US" }
        prefs.edit().putString("airport_countrycode", "ZZ").commit() // a country the server has no numbers for
        Constants.DEFAULT_COUNTRY_CODE = "US"
        val db = DatabaseHandler(main)
        cache(db, "Cached line", System.currentTimeMillis())
        // The answer for ZZ is an empty list; the screen shows no rows while the database keeps
        // the cached line.
        val b = open(main)
        TestSupport.waitUntil("the answer") { b.ecLoadingRoot.visibility != View.VISIBLE }
        assertEquals(emptyList<String>(), titles(b))
        assertEquals(listOf("Cached line"), db.getEmergencyContactList().map { it.title })
    }

    @Test
    fun offlineKeepsAStaleCacheUnderARetryThatDownloadsOnceOnline() {
        val main = TestSupport.startMain()
        Constants.DEFAULT_COUNTRY_CODE = "US"
        // lastUpdated 1, just after the epoch, makes the cache stale, so opening offline wants a
        // download.
        cache(DatabaseHandler(main), "Cached line", 1L)
        TestSupport.online(false)
        val b = open(main)
        assertEquals(View.VISIBLE, b.ecLoadingRoot.visibility)
        assertEquals(main.getString(R.string.network_unavailable), b.ecLoadingText.text.toString())
        assertEquals(View.VISIBLE, b.ecRetryText.visibility)
        // The stale cached row still fills the adapter behind the cover.
        assertEquals(1, b.ecList.adapter!!.itemCount)

        TestSupport.online(true)
        b.ecRetryText.performClick()
        TestSupport.waitUntil("the contacts after Retry") { b.ecLoadingRoot.visibility != View.VISIBLE }
        assertEquals(listOf("Police, fire and ambulance", "Poison control"), titles(b))
    }

    @After
    fun tearDown() = StandInServer.reset()

    @Test
    fun aFailedDownloadOffersARetry() {
        val main = TestSupport.startMain()
        // Every contacts request gets HTTP 500 with an empty body.
        StandInServer.answer("contacts.php", 500, "")
        val b = open(main)
        TestSupport.waitUntil("the retry") { b.ecRetryText.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.network_unavailable), b.ecLoadingText.text.toString())
    }

    @Test
    fun anAnswerThatIsNotAListOffersARetry() {
        val main = TestSupport.startMain()
        // A 200 answer whose HTML body is not a list.
        StandInServer.answer("contacts.php", 200, "<html>")
        val b = open(main)
        TestSupport.waitUntil("the retry") { b.ecRetryText.visibility == View.VISIBLE }
    }

    @Test
    fun leavingBeforeTheAnswerComesLeavesTheAppRunning() {
        val main = TestSupport.startMain()
        // The contacts answer is held back, so the screen can be left before it arrives.
        StandInServer.delay("contacts.php", 200)
        open(main)
        TestSupport.openDrawerItem(main, R.id.nav_worldclock)
        // Real time passes so the held-back answer arrives, then the main looper runs what it
        // posted; the test passes if nothing throws and the contacts fragment is gone.
        Thread.sleep(1500)
        ShadowLooper.idleMainLooper()
        assertEquals(null, TestSupport.fragment(main, "FRAGMENT_EMERGENCY_CONTACT_TAG"))
    }
}
