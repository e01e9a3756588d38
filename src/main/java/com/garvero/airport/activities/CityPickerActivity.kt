/*
 * Lets the user search cities by typed text and add one as a clock, then closes with a result for
 * the caller. Each change to the text past two characters cancels the previous search and starts a
 * background HTTP fetch. Its JSON array becomes City objects on the main thread, and these replace
 * the contents of the cities list that the adapter draws from. Tapping a row calls back into
 * citySelected, which stores the clock, logs it remotely in the background only when storing
 * succeeded, and finishes.
 */
package com.garvero.airport.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.City
import com.garvero.airport.common.makeFetchCitiesForClock
import com.garvero.airport.common.makeLogNewClockURL
import com.garvero.airport.common.showKeyboard
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.ActivityCityPickerBinding
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import java.io.InterruptedIOException
import java.net.URL
import java.util.concurrent.Future
import androidx.appcompat.app.AppCompatActivity

class CityPickerActivity : AppCompatActivity(), TextWatcher, CityPickerRecyclerAdapter.CityPickerListener {

    private lateinit var binding : ActivityCityPickerBinding
    private lateinit var adapter : CityPickerRecyclerAdapter
    /**
     * Holds the running search so the next keystroke can cancel it; it stays unset until the first
     * search starts.
     */
    lateinit var task : Future<Unit>

    /**
     * The adapter reads this same list instance, so it is only cleared and refilled in place;
     * reassigning it would leave the adapter showing the old list.
     */
    var cities = ArrayList<City>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCityPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        binding.imgClose.setOnClickListener {
            val returnIntent = Intent()
            returnIntent.putExtra("result", "close")
            // Closing reports result code 101 with "close", which differs from the RESULT_OK and
            // "success" sent after a selection.
            setResult(101, returnIntent)
            finish()
        }
        binding.editText.addTextChangedListener(this)
        binding.resultsListView.layoutManager = LinearLayoutManager(this)
        adapter = CityPickerRecyclerAdapter(cities)
        adapter.listener = this
        binding.resultsListView.adapter = adapter
        try {
            binding.editText.showKeyboard()
        } catch (e: Exception) {}

    }

    override fun citySelected(city: City) {

        val dbHandler = DatabaseHandler(this)
        // addClock reports whether a new clock was stored; that result only decides the remote
        // log, and the activity finishes with RESULT_OK either way.
        val successNewClock = dbHandler.addClock(city)
        if(successNewClock) {

            try {
                doAsync {

                    val urlString = makeLogNewClockURL(city.cityIata, city.city)
                    val url = URL(urlString)
                    // The response body is read and discarded. The surrounding try covers only
                    // starting the task, not failures on the worker thread.
                    url.readText()

                }
            } catch (ex:Exception) {}

        }

        val returnIntent = Intent()
        returnIntent.putExtra("result", "success")
        setResult(Activity.RESULT_OK, returnIntent)
        finish()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Search only once more than two characters have been typed
        if (s!!.length > 2) {

            try {
                // On the first search task is still unset, so this throws and the catch ignores
                // it; later searches interrupt the prior worker.
                task.cancel(true)
            } catch (ex:Exception){}

            // Each search gets a fresh list, which is filled on the main thread and then copied
            // into cities by reloadListView.
            val tempCities = ArrayList<City>()

            showProgress()

            // A failed search hides the spinner and shows the network alert; a search cancelled by
            // a newer one is dropped.
            task = doAsync({
                if (it !is InterruptedIOException) runOnUiThread {
                    hideProgress()
                    showSimpleAlert(getString(R.string.network_unavailable), getString(R.string.app_name))
                }
            }) {

                val urlString = makeFetchCitiesForClock(s.toString())
                val url = URL(urlString)
                val res = url.readText()
                // cancel(true) does not stop a read under way, so a search that a newer one
                // replaced ends here instead of overwriting the newer results.
                if (Thread.currentThread().isInterrupted) return@doAsync
                // A body that is not a JSON array throws here, off the main thread, and so ends in
                // the network alert.
                val results = JSONArray(res)

                uiThread {

                    for(i in 0 until results.length()) {

                        val city = results.getJSONObject(i)

                        val cobj = City()

                        // Missing keys fall back to empty strings, and missing coordinates to 0.0;
                        // for example, an entry with only title and iata gets a blank country,
                        // country code and timezone and a location at 0,0.
                        cobj.city = if(city.has("title")) city.getString("title") else ""
                        cobj.cityIata = if(city.has("iata")) city.getString("iata") else ""
                        cobj.country = if(city.has("country")) city.getString("country") else ""
                        cobj.countryCode = if(city.has("countrycode")) city.getString("countrycode") else ""
                        cobj.location = Location("")
                        cobj.location.latitude = if(city.has("latitude")) city.getString("latitude").toDouble() else 0.0
                        cobj.location.longitude = if(city.has("longitude")) city.getString("longitude").toDouble() else 0.0
                        cobj.timezoneID = if(city.has("timezone")) city.getString("timezone") else ""

                        tempCities.add(cobj)
                    }

                    reloadListView(tempCities)
                    hideProgress()

                }

            }

        }
    }
    override fun afterTextChanged(s: Editable?) {}

    /**
     * Copies list into the adapter's list and redraws every row. Passing cities itself would clear
     * it before copying and leave it empty.
     */
    fun reloadListView(list: ArrayList<City>) {
        cities.clear()
        cities.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * The spinner and the blank image take turns in the same view; any Glide error is swallowed,
     * so the indicator may simply not change.
     */
    private fun showProgress() {
        try {
            Glide.with(this).load(R.mipmap.spinner).into(binding.imgLoading)
        } catch (e: Exception) {}
    }
    fun hideProgress() {
        try {
            Glide.with(this).load(R.mipmap.blank_200).into(binding.imgLoading)
        } catch (e: Exception) {}
    }

}
