package com.garvero.airport.activities

import android.content.Intent
import android.view.View
import com.garvero.airport.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MapsActivity opens with a place's coordinates (no Play services here: the map fragment shows its notice) and closes. */
@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {

    @Test
    fun opensForAPlaceAndItsCloseIconFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapsActivity::class.java)
            .putExtra("lat", "40.6413").putExtra("long", "-73.7781").putExtra("title", "JFK")
        val maps = Robolectric.buildActivity(MapsActivity::class.java, intent).setup().get()
        // Close has to work even though the map cannot load without Play services.
        maps.findViewById<View>(R.id.map_close).performClick()
        assertTrue(maps.isFinishing)
    }
}
