/*
 * These Robolectric tests drive MainActivity through its drawer to the attractions list
 * (AttractionsList) and its detail screen (AttractionDetail), and check the fetch-failure and
 * retry path. Each test starts MainActivity with TestSupport and opens the list. Because the
 * places arrive asynchronously, each test then waits until the list's adapter reports rows. The
 * failure test points the HTTP proxy port at a port with nothing on it, then starts StandInServer
 * before tapping retry.
 */
package com.garvero.airport.explore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.MapsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ExploreTest {

    /**
     * The cast fails the test at once if the tag holds no fragment or a fragment of another type.
     */
    private fun openExplore(main: MainActivity): AttractionsList {
        TestSupport.openDrawerItem(main, R.id.nav_explore)
        return TestSupport.fragment(main, "FRAGMENT_ATTRACTIONS") as AttractionsList
    }

    private fun rows(f: AttractionsList): RecyclerView = f.requireView().findViewById(R.id.explore_list)

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsThePlacesAndIsKeptForTheNextVisit() {
        val main = TestSupport.startMain()
        var list = openExplore(main)
        // The adapter may not exist yet, so a missing adapter counts as zero rows until the fetch
        // fills it.
        TestSupport.waitUntil("the places") { (rows(list).adapter?.itemCount ?: 0) > 0 }
        assertFalse(list.requireView().findViewById<View>(R.id.explore_loading_root).isShown)
        // This assumes the first visible row shows the first entry of cityAttractions.places, so
        // the list must not reorder places.
        val first = list.cityAttractions.places[0]
        val row = rows(list).getChildAt(0)
        assertEquals(first.title, text(row, R.id.explore_list_place_title))
        assertEquals(first.address, text(row, R.id.explore_list_place_address))
        assertEquals(first.classification, text(row, R.id.explore_list_place_class))
        // Indexing [0] throws on an empty subtitle, so this also asserts that the subtitle is not
        // empty.
        assertTrue(text(row, R.id.explore_list_place_subtitle)[0].isUpperCase())
        assertTrue(main.isAttractionsLoaded)

        // Away and back: the list comes from MainActivity at once, without a new fetch.
        TestSupport.openDrawerItem(main, R.id.nav_getoffers)
        list = openExplore(main)
        // There is no wait here, so the reopened list must already hold every place MainActivity
        // kept from the first visit.
        assertEquals(main.attractions.places.size, rows(list).adapter!!.itemCount)
    }

    @Test
    fun placeDetailShowsItsFactsAndOpensMapWikiAndShare() {
        val main = TestSupport.startMain()
        val list = openExplore(main)
        TestSupport.waitUntil("the places") { (rows(list).adapter?.itemCount ?: 0) > 0 }
        val place = list.cityAttractions.places[0]
        rows(list).getChildAt(0).performClick()
        val detail = TestSupport.fragment(main, "FRAGMENT_ATTRACTIONS_DETAIL") as AttractionDetail
        val v = detail.requireView()
        assertEquals(place.title, text(v, R.id.explore_detail_place_title))
        assertEquals(place.address, text(v, R.id.explore_detail_address_txt))
        // Distance is divided by 1000 and shown to one decimal, so 2340 becomes "2.3 km away";
        // String.format uses the default locale's decimal sign.
        assertEquals(String.format("%.1f km away", place.distance / 1000),
            text(v, R.id.explore_detail_distance_txt))
        // substring(1, 5) takes the four characters at indexes 1 to 4, so openedDate needs at
        // least five characters.
        assertEquals("Opened: " + place.openedDate.substring(1, 5), text(v, R.id.explore_detail_opened_txt))
        assertEquals(place.description, text(v, R.id.explore_detail_wiki_extract))

        v.findViewById<View>(R.id.explore_detail_location_btn_parent).performClick()
        // Under Robolectric, started activities are only recorded, so the intent is read back
        // instead of opening the map.
        val map = shadowOf(main).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, map.component!!.className)
        // The latitude must travel as a String extra written exactly as Double.toString writes it.
        assertEquals(place.location.latitude.toString(), map.getStringExtra("lat"))
        assertEquals(place.title, map.getStringExtra("title"))

        v.findViewById<View>(R.id.explore_detail_wiki_btn_parent).performClick()
        assertEquals(place.wikiUrl, shadowOf(main).nextStartedActivity.dataString)

        v.findViewById<View>(R.id.explore_detail_share_btn_parent).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload is newer than this one, so the deprecation warning
        // is silenced.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("Check out this place: " + place.title + "\n" + place.address))
        // %f always writes six decimals, so a latitude of 40.7 appears as 40.700000; spaces in the
        // title become underscores.
        assertTrue(shared, shared.contains(String.format("https://maps.google.com/maps?q=%s&ll=%f,%f",
            place.title.replace(" ", "_"), place.location.latitude, place.location.longitude)))
    }

    @Test
    fun failedFetchShowsTheNetworkErrorAndRetryLoadsTheList() {
        val main = TestSupport.startMain()
        // The socket is closed as soon as its port number is read, so nothing is expected to
        // listen on that port.
        val deadPort = ServerSocket(0).use { it.localPort }
        System.setProperty("http.proxyPort", deadPort.toString())
        val list = try {
            openExplore(main).also { f ->
                TestSupport.waitForText(main, main.getString(R.string.network_unavailable))
                assertTrue(f.requireView().findViewById<View>(R.id.explore_retry_text).isShown)
            }
        } finally {
            // This runs whether or not the error checks pass, so the retry and any later tests
            // have a server to reach.
            StandInServer.start()
        }
        list.requireView().findViewById<View>(R.id.explore_retry_text).performClick()
        TestSupport.waitUntil("the places after retry") { (rows(list).adapter?.itemCount ?: 0) > 0 }
        assertFalse(list.requireView().findViewById<View>(R.id.explore_loading_root).isShown)
    }
}
