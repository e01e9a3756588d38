/*
 * Shows a list of attractions, taken in this order from its own field, from MainActivity's cached
 * copy, or from a network fetch. onViewCreated wires the retry link and calls initExplore. A fetch
 * reads JSON on a background thread through Anko's doAsync, parses it on the UI thread into
 * Attraction objects, and stores them on MainActivity along with the loaded flag. loadList then
 * builds a RecyclerView adapter over the places list. Binder access is only valid between
 * onCreateView and onDestroyView, and tapping a row adds an AttractionDetail fragment over
 * main_content on the back stack.
 */
package com.garvero.airport.explore

import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.common.Attraction
import com.garvero.airport.common.Attractions
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeGetAttractionsURL
import com.garvero.airport.databinding.FragmentAttractionsListBinding
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

class AttractionsList : Fragment(), ExploreListRecyclerAdapter.ExploreListListener {

    private var _binder: FragmentAttractionsListBinding? = null

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binder get() = _binder!!

    private lateinit var adapter: ExploreListRecyclerAdapter

    internal lateinit var cityAttractions: Attractions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binder = FragmentAttractionsListBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no view references once its view is gone; any later binder
        // access throws.
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder.exploreListInfocaption.text = resources.getText(R.string.drawer_explore)
        setupRetry()
        initExplore()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AttractionsList {
            return AttractionsList()
        }
    }

    private fun initExplore() {
        // A non-empty list already held by this fragment is reused; an empty one falls through to
        // the activity cache or a fetch.
        if (::cityAttractions.isInitialized && cityAttractions.places.size > 0) {
            loadList()
        } else {
            // Casts the host to MainActivity, so hosting this fragment in any other activity
            // throws ClassCastException.
            if ((activity as MainActivity).isAttractionsLoaded) {
                cityAttractions = (activity as MainActivity).attractions
                loadList()
            } else {
                fetchAttractions()
            }
        }
    }

    private fun fetchAttractions() {
        showLoading()

        doAsync {
            // Runs off the main thread; a read failure gives an empty response, which the parse
            // below rejects, so it ends in the network error.
            val response = try { URL(makeGetAttractionsURL()).readText() } catch (e: Exception) { "" }
            uiThread {
                try {
                    // JSONArray throws on an empty or non-array response, which sends control to
                    // the catch below.
                    val array = JSONArray(response)
                    cityAttractions = Attractions("6833")
                    cityAttractions.places.clear()
                    for (i in 0 until array.length()) {
                        val obj: JSONObject = array.getJSONObject(i)
                        // Each missing key falls back to an empty string, 0.0 or 0, so a sparse
                        // object still yields an Attraction; a present but non-numeric lat, lon or
                        // points value throws and aborts the whole parse.
                        val attr = Attraction(if (obj.has("wikidata_id")) obj.getString("wikidata_id") else "")
                        attr.title = if (obj.has("title")) obj.getString("title") else ""
                        attr.subtitle = if (obj.has("subtitle")) obj.getString("subtitle") else ""
                        attr.description = if (obj.has("description")) obj.getString("description") else ""
                        attr.address = if (obj.has("address")) obj.getString("address") else ""
                        attr.wikiUrl = if (obj.has("wiki_url")) obj.getString("wiki_url") else ""
                        attr.distance = if (obj.has("distance")) obj.getDouble("distance") else 0.0
                        attr.location = Location("")
                        // lat and lon arrive as strings and are converted, so "48.85" becomes
                        // 48.85.
                        attr.location.latitude = if (obj.has("lat")) obj.getString("lat").toDouble() else 0.0
                        attr.location.longitude = if (obj.has("lon")) obj.getString("lon").toDouble() else 0.0
                        attr.openedDate = if (obj.has("opened")) obj.getString("opened") else ""
                        attr.classification = if (obj.has("class")) obj.getString("class") else ""
                        attr.points = if (obj.has("points")) obj.getString("points").toInt() else 0
                        // A comma-separated value such as "a.jpg,b.jpg" gives two entries; when
                        // the key is absent, the list holds one empty entry rather than none.
                        attr.pictures = if (obj.has("pictures")) obj.getString("pictures").split(",") else "".split(",")
                        cityAttractions.places.add(attr)
                    }

                    (activity as MainActivity).attractions = cityAttractions
                    (activity as MainActivity).isAttractionsLoaded = true
                    // The cache is written before the list is shown, so a later initExplore in a
                    // new instance skips the network.
                    hideLoading()
                    loadList()

                } catch (e: Exception) {
                    // On any read or parse failure the network error with its retry link is shown.
                    logd("Error in fetch attractions")
                    // The view may have been destroyed while the request ran, so the error panel
                    // is only shown while the binding still exists.
                    if (_binder != null) showNetworkError()
                }
            }
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call, over the same places list object
     * that the parse fills.
     */
    internal fun loadList() {
        binder.exploreList.layoutManager = LinearLayoutManager(context)
        adapter = ExploreListRecyclerAdapter(cityAttractions.places)
        adapter.listener = this
        binder.exploreList.adapter = adapter
    }

    /**
     * Called by the adapter on a row tap; add rather than replace keeps this list beneath the
     * detail, and Back pops the detail.
     */
    override fun placeSelected(item: Attraction) {
        val detail = AttractionDetail.newInstance()
        detail.place = item
        requireActivity().supportFragmentManager.beginTransaction().add(
            R.id.main_content,
            detail,
            "FRAGMENT_ATTRACTIONS_DETAIL"
        ).addToBackStack(null).commit()
    }

    /**
     * Stores the drawable on the item at that position for later binds to show; an out-of-range
     * position is caught and only logged.
     */
    override fun thumbDownloaded(resource: Drawable, position: Int) {
        try {
            cityAttractions.places[position].thumbImage = resource
        } catch (e: Exception) {
            logd("thumb save error ")
        }
    }

    fun setupRetry() {
        binder.exploreRetryText.setOnClickListener {
            // Retry reruns the whole cache-or-fetch decision, not just the fetch.
            initExplore()
        }
    }

    /**
     * Reuses the loading panel with a warning icon, the network message and a visible retry link;
     * bringToFront raises it above the list.
     */
    fun showNetworkError() {
        binder.exploreLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_warning).into(binder.exploreLoaderIcon)
        binder.exploreLoadingText.text = getText(R.string.network_unavailable)
        binder.exploreRetryText.visibility = View.VISIBLE
        binder.exploreLoadingRoot.bringToFront()
    }


    /**
     * The retry link stays hidden while a request is in flight.
     */
    private fun showLoading() {
        binder.exploreLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_explore_loading).into(binder.exploreLoaderIcon)
        binder.exploreLoadingText.text = getText(R.string.loading)
        binder.exploreRetryText.visibility = View.INVISIBLE
        binder.exploreLoadingRoot.bringToFront()
    }

    /**
     * Resets the text to the loading message so the panel is ready for the next showLoading.
     */
    internal fun hideLoading() {
        binder.exploreLoadingRoot.visibility = View.INVISIBLE
        binder.exploreLoadingText.text = getText(R.string.loading)
        binder.exploreRetryText.visibility = View.INVISIBLE
    }


}
