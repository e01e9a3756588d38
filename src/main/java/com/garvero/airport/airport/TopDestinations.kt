/*
 * Shows a list of top destinations and opens an offers screen for the one the user taps. When the
 * view is created, initDestinations picks a data source: the list this fragment already holds, the
 * list MainActivity caches once destinationsLoaded is true, or a network request.
 * fetchDestinations downloads JSON off the UI thread and parses it on the UI thread into
 * KiwiCityDestination objects. It stores them on MainActivity and then builds the RecyclerView
 * adapter. A loading overlay switches between loading, error-with-retry and hidden states, and it
 * can only be touched while the binding exists, between onCreateView and onDestroyView.
 */
package com.garvero.airport.airport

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
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.KiwiCityDestination
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeTopDestinationsURL
import com.garvero.airport.databinding.FragmentTopDestinationsBinding
import com.garvero.airport.getoffers.GetOffersHome

import java.net.URL

import org.json.JSONObject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TopDestinations : Fragment(), DestinationsRecyclerAdapter.DestinationsListener {

    private var _binder: FragmentTopDestinationsBinding? = null
    /**
     * Non-null access to the binding; it throws if read before onCreateView or after
     * onDestroyView, when _binder is null.
     */
    private val binder get() = _binder!!
    private lateinit var adapter: DestinationsRecyclerAdapter
    /**
     * Held on the fragment instance rather than the view, so it outlives onDestroyView and lets
     * initDestinations reuse it when the view is rebuilt.
     */
    var destinations: ArrayList<KiwiCityDestination> = arrayListOf()

    companion object {
        @JvmStatic
        fun newInstance() =
            TopDestinations().apply {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binder = FragmentTopDestinationsBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.topdestinations))
        // Retry goes through initDestinations, so any cached list is used before a new request is
        // made.
        binder.topdestRetryText.setOnClickListener { initDestinations() }
        initDestinations()
    }

    override fun  onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive; any later binder read throws.
        _binder = null
    }

    /**
     * Tries the cheapest source first: this fragment's own list, then MainActivity's list once
     * destinationsLoaded is set, and only then the network.
     */
    private fun initDestinations() {
        if(destinations.size > 0) {
            loadList()
        }
        else if((activity as MainActivity).destinationsLoaded) {
            destinations = (activity as MainActivity).cityDestinations
            loadList()
        }
        else
            fetchDestinations()
    }
    fun fetchDestinations() {
        showLoading()
        doAsync {
            // Runs off the UI thread; a network failure gives an empty result, which fails to parse
            // below and shows the network error with its retry link.
            val result = try { URL(makeTopDestinationsURL()).readText() } catch (e: Exception) { "" }
            uiThread {
                // Parsing and drawing share one try, so malformed JSON, a missing nested field or
                // a view that is already gone all end in the catch below.
                try {
                    var i = 0
                    // Cleared in place so that a retry after a failed, half-finished parse does
                    // not keep entries from that attempt.
                    destinations.clear()

                    val response = JSONObject(result)
                    if(response.has("locations")) {
                        val jsonArray = response.getJSONArray("locations")

                        logd(jsonArray.length().toString() + " destinations fetched")
                        for(sp in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            // A missing string field becomes an empty string and a missing rank
                            // becomes 0, so a sparse entry is still added rather than skipped.
                            val id = if (obj.has("id")) obj.getString("id") else ""
                            val cd = KiwiCityDestination(id)

                            cd.name = if (obj.has("name")) obj.getString("name") else ""
                            cd.cityCode = if (obj.has("code")) obj.getString("code") else ""
                            cd.country =
                                if (obj.has("country")) obj.getJSONObject("country")
                                    .getString("name") else ""
                            cd.countryCode =
                                if (obj.has("country")) obj.getJSONObject("country")
                                    .getString("code") else ""

                            // The coordinates keep Location's 0.0 defaults when the entry has no
                            // location object.
                            cd.location = Location("")
                            cd.globalRank =
                                if (obj.has("global_rank_dst")) obj.getInt("global_rank_dst") else 0

                            if (obj.has("location")) {
                                // lat and lon are read as strings and converted; a non-numeric
                                // value throws and lands in the catch.
                                cd.location.latitude =
                                    obj.getJSONObject("location").getString("lat").toDouble()
                                cd.location.longitude =
                                    obj.getJSONObject("location").getString("lon").toDouble()
                            }
                            if (obj.has("tags")) {
                                val tagsArray = obj.getJSONArray("tags")
                                for (tp in 0 until tagsArray.length()) {
                                    // Each tag entry must be an object with a tag string;
                                    // otherwise getString throws and the whole fetch is treated as
                                    // failed.
                                    val tag = tagsArray.getJSONObject(tp).getString("tag")
                                    cd.tags.add(tag)
                                }
                            }
                            destinations.add(cd)
                            i++
                        }
                        (activity as MainActivity).cityDestinations = destinations
                        (activity as MainActivity).destinationsLoaded = true
                        // Runs only when the response has locations, after the list has been
                        // stored on MainActivity for the next initDestinations call.
                        hideLoading()
                        loadList()
                    }
                }
                catch(e: Exception) {
                    logd("Error in fetch destinations " + e.localizedMessage)
                    // The check keeps the error overlay off a destroyed view, where reading binder
                    // would throw.
                    if (_binder != null) showNetworkError()
                }
            }
        }
    }

    fun loadList() {
        // A new layout manager and adapter are built on each call, because the RecyclerView may
        // belong to a newly created view.
        binder.topdestList.layoutManager = LinearLayoutManager(context)
        adapter = DestinationsRecyclerAdapter(destinations)
        // Sends row taps back to destinationSelected.
        adapter.listener = this
        binder.topdestList.adapter = adapter
    }

    fun showNetworkError() {
        binder.topdestLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_warning).into(binder.topdestLoaderIcon)
        binder.topdestLoadingText.text = getText(R.string.network_unavailable)
        binder.topdestRetryText.visibility = View.VISIBLE
        // bringToFront keeps the overlay drawn above the list.
        binder.topdestLoadingRoot.bringToFront()
    }

    fun showLoading() {
        binder.topdestLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(R.drawable.ic_destinations).into(binder.topdestLoaderIcon)
        binder.topdestLoadingText.text = getText(R.string.loading)
        binder.topdestRetryText.visibility = View.INVISIBLE
        binder.topdestLoadingRoot.bringToFront()
    }

    fun hideLoading() {
        binder.topdestLoadingRoot.visibility = View.INVISIBLE
        // Resets the text and hides retry so the overlay starts neutral for the next showLoading
        // or showNetworkError.
        binder.topdestLoadingText.text = getText(R.string.loading)
        binder.topdestRetryText.visibility = View.INVISIBLE
    }

    /**
     * Replaces main_content with GetOffersHome carrying the chosen item and adds the transaction
     * to the back stack, so Back returns here and initDestinations reuses the kept list.
     */
    override fun destinationSelected(item: KiwiCityDestination) {
        var fragment = GetOffersHome.newInstance()
        fragment.shouldSubmitDestinationData = true
        fragment.destinationData =  item

        var fm = requireActivity().supportFragmentManager
        var ft = fm.beginTransaction()
        ft.replace(R.id.main_content, fragment, "FRAGMENT_GETOFFERS_TAG")
        ft.addToBackStack(null)
            .commit()
    }

}
