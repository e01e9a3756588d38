/*
 * Shows one point on a Google map. onCreate copies the "lat", "long" and "title" string extras
 * from the launching intent into fields, makes the close button finish the activity, and asks for
 * the map asynchronously. onMapReady then parses the two coordinate strings to doubles, puts a
 * titled marker there and centres the camera on it.
 */
package com.garvero.airport.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.garvero.airport.R
import com.garvero.airport.databinding.ActivityMapsBinding

class MapsActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding : ActivityMapsBinding

    private lateinit var mMap: GoogleMap
    /**
     * The coordinates stay strings until onMapReady parses them, so by then each must hold a
     * decimal number.
     */
    private var latitude = ""
    private var longitude = ""
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If any read here throws, the later reads and the close-button listener are skipped, but
        // the map setup below still runs.
        try
        {
            if (intent.hasExtra("lat")) {
                latitude = intent.extras!!.getString("lat")!!
            }
            if (intent.hasExtra("long")) {
                longitude = intent.extras!!.getString("long")!!
            }
            if (intent.hasExtra("title")) {
                title = intent.extras!!.getString("title")!!
            }

            binding.mapClose.setOnClickListener { finish() }
        }
        catch (e:Exception)
        {

        }

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // The map calls onMapReady on this activity when it is ready, after onCreate has filled
        // the fields above.
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val position = LatLng(latitude.toDouble(), longitude.toDouble())
        mMap.addMarker(MarkerOptions().position(position).title(title))
        // Zoom 13 on the Maps scale, where larger numbers show a smaller area around the marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13f))
    }
}
