/*
 * Shows the flight offers for one search request and lets the user re-sort them. onCreate restores
 * the request from saved state and picks a locale and currency. onViewCreated fills the header
 * labels from the request, builds the adapter and starts the first fetch. fetchResults downloads
 * JSON on a background thread and copies the "data" entries into the flights list that the adapter
 * was given. It then switches the screen among loading, list, no-flights and retry states.
 * Changing the sort radio group rewrites request.sort and fetches again, so request is shared by
 * the header, the URL builder and the adapter.
 */
package com.garvero.airport.getoffers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.common.Constants
import com.garvero.airport.common.KiwiGetOffersSearchParams
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeGetOffersURL
import com.garvero.airport.databinding.FragmentGetOffersResultsBinding
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.DateDeserializer
import java.net.URL
import java.util.Currency
import java.util.Locale

class GetOffersResults : Fragment(), GetOffersResultRecyclerAdapter.GetOffersResultListener,
    RadioGroup.OnCheckedChangeListener {
    private var _binder: FragmentGetOffersResultsBinding? = null
    /**
     * Non-null view of the binding. It throws if read before onCreateView or after onDestroyView
     * nulls _binder, so any code that can run late must check _binder instead.
     */
    private val binder get() = _binder!!
    /**
     * Assigned in onViewCreated before the first fetchResults call. fetchResults notifies it, so a
     * fetch must not start before the view exists.
     */
    lateinit var adapter: GetOffersResultRecyclerAdapter
    /**
     * Set to true in onAttach and back to false in onDetach.
     */
    var isAttached = false;

    /**
     * Search parameters, restored in onCreate and written out again in onSaveInstanceState. The
     * only field this class changes after onCreate is sort.
     */
    var request = KiwiGetOffersSearchParams()
    /**
     * Formats a date as an abbreviated weekday, a two-digit day and an abbreviated month, using
     * the default locale.
     */
    var df = DateTimeFormatter.ofPattern("E, dd MMM")
    /**
     * Mutable list handed to the adapter by reference. fetchResults clears and refills it in place
     * and then notifies the adapter.
     */
    var flights = ArrayList<JSONObject>()

    companion object {
        @JvmStatic
        fun newInstance() =
            GetOffersResults()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // onSaveInstanceState always writes this key, so a restored bundle is expected to hold
            // it. Without the key, !! throws.
            val reqStr = it.getString("request")!!
            if (!reqStr.isEmpty()) {
                // The registered adapter lets Gson rebuild the ZonedDateTime fields, such as
                // departureDate and returnDate.
                request = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer()).create()
                    .fromJson(reqStr, KiwiGetOffersSearchParams::class.java)
            }
        }
        // Locale and currency are recomputed on every onCreate and overwrite any restored values.
        // For example, a German device language gives "de".
        request.locale = Locale.getDefault().language.substring(0, 2).lowercase(Locale.ROOT)
        // A locale with no country has no currency, which also falls back to "USD" below.
        request.currency = try { Currency.getInstance(Locale.getDefault()).currencyCode } catch (e: Exception) { "" }
        // An unsupported language, such as one missing from SUPPORTED_LOCALES, falls back to "en".
        if (!Constants.SUPPORTED_LOCALES.contains(request.locale)) {
            request.locale = "en"
        }
        if (!Constants.KIWI_CURRENCIES.contains(request.currency)) {
            request.currency = "USD"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binder = FragmentGetOffersResultsBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binder.getoffersResultList.layoutManager = LinearLayoutManager(requireContext())
        // The adapter receives the same flights and request objects, so later changes to either
        // are seen through them.
        adapter = GetOffersResultRecyclerAdapter(flights, request, request.currency)
        adapter.listener = this
        binder.getoffersResultList.adapter = adapter
        // After the view is recreated, flights may still hold earlier rows, so the adapter is
        // refreshed at once.
        adapter.notifyDataSetChanged()

        // departureDate must be set, or !! throws. The return date is only required and shown when
        // triptype is "round".
        binder.getoffersResultDeparturedate.text = request.departureDate!!.format(df)
        binder.getoffersResultReturndate.text =
            if (request.triptype == "round") request.returnDate!!.format(df) else ""
        binder.getoffersResultDepart.text = request.fromIata
        binder.getoffersResultArrive.text = request.toIata
        binder.getoffersResultDepartCity.text = request.fromCity
        binder.getoffersResultArriveCity.text = request.toCity
        binder.getoffersResultTriptype.text =
            if (request.triptype == "round") resources.getString(R.string.roundtrip) else resources.getString(R.string.oneway)

        // Maps cabin codes M, W, C and F to labels. Any other code leaves the label at its layout
        // default.
        if (request.cabinClass == "M") {
            binder.getoffersResultClass.text = resources.getString(R.string.economy)
        } else if (request.cabinClass == "W") {
            binder.getoffersResultClass.text = resources.getString(R.string.economypremium)
        } else if (request.cabinClass == "C") {
            binder.getoffersResultClass.text = resources.getString(R.string.business)
        } else if (request.cabinClass == "F") {
            binder.getoffersResultClass.text = resources.getString(R.string.firstclass)
        }
        // The button is checked before the listener is attached on the next line. This keeps the
        // initial selection from triggering a second fetch.
        binder.getoffersResultsOwSortgroupCheapest.isChecked = true

        binder.getoffersResultsOwSortgroup.setOnCheckedChangeListener(this)

        // Sums all passengers. For example, 2 adults, 1 child and 1 infant give "4 PAX".
        binder.getoffersResultPax.text =
            String.format("%d PAX", request.adults + request.children + request.infants)
        // A maxStops of 2 fills the stops string with 2. A maxStops of 0 or less shows the nonstop
        // label instead.
        if (request.maxStops > 0) {
            binder.getoffersResultNonstop.text = String.format(resources.getString(R.string.stops), request.maxStops)
        } else {
            binder.getoffersResultNonstop.text = resources.getString(R.string.nonstop)
        }

        binder.getoffersResultRetryText.setOnClickListener { fetchResults() }
        fetchResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. binder throws from here until the next onCreateView.
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as JSON under the key that onCreate reads back.
        outState.putString("request", Gson().toJson(request))
    }

    private fun fetchResults() {
        // The order matters here. The loading state appears first, and the old rows are cleared
        // and notified before the download starts, so stale offers are never shown next to the
        // spinner.
        this.showLoading()

        flights.clear()
        adapter.notifyDataSetChanged()
        doAsync {
            logd(makeGetOffersURL(request))
            // The blocking HTTP read runs on the background thread, because network access is not
            // allowed on the main thread. A failed request gives an empty result, which shows the
            // retry view below.
            var result = try { URL(makeGetOffersURL(request)).readText() } catch (e: Exception) { "" }
            uiThread {
                // The download finishes on the UI thread at an arbitrary later time. Without this
                // check the callback would touch views that are gone, for example while the
                // fragment waits on the back stack; onViewCreated fetches again for a new view.
                if (_binder != null) {
                    // hideLoading also hides the list and the sort group. Every branch below must
                    // then call showList, showNoFlights or showRetry.
                    hideLoading()
                    if (result != "") {
                        try {
                            val resultsJson = JSONObject(result)
                            // Valid JSON without "data", or with an empty "data" array, counts as
                            // no flights. Invalid JSON throws and leads to retry instead.
                            if (resultsJson.has("data")) {

                                val dataArray = resultsJson.getJSONArray("data")
                                (0 until dataArray.length()).forEach {
                                    flights.add(dataArray.getJSONObject(it))
                                }
                                if (flights.size > 0) {
                                    adapter.notifyDataSetChanged()
                                    showList()
                                } else {
                                    showNoFlights()
                                }
                            } else {
                                showNoFlights()
                            }
                        } catch (ex: Exception) {
                            logd("Err in getting offers " + ex.localizedMessage)

                            showRetry()
                        }
                    } else {
                        showRetry()
                    }
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    /**
     * Each of the three buttons sets the matching server sort key and fetches again. Any other
     * group or id is ignored.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        if (radioGroup == binder.getoffersResultsOwSortgroup) {
            if (checkedId == binder.getoffersResultsOwSortgroupCheapest.id) {
                request.sort = "price"
                fetchResults()
            } else if (checkedId == binder.getoffersResultsOwSortgroupEarliest.id) {
                request.sort = "date"
                fetchResults()
            } else if (checkedId == binder.getoffersResultsOwSortgroupFastest.id) {
                request.sort = "duration"
                fetchResults()
            }
        }
    }

    /**
     * Shows the retry view in place of the loading view, the list and the sort group.
     */
    fun showRetry() {
        binder.getoffersResultLoading.visibility = View.INVISIBLE
        binder.getoffersResultRetry.visibility = View.VISIBLE
        binder.getoffersResultList.visibility = View.INVISIBLE
        binder.getoffersResultsOwSortgroup.visibility = View.INVISIBLE
    }

    /**
     * Used when the response has no offers. The sort group is hidden as well.
     */
    fun showNoFlights() {
        binder.getoffersResultNoflights.visibility = View.VISIBLE
        binder.getoffersResultList.visibility = View.INVISIBLE
        binder.getoffersResultsOwSortgroup.visibility = View.INVISIBLE
        binder.getoffersResultRetry.visibility = View.INVISIBLE
    }

    private fun showLoading() {
        binder.getoffersResultList.visibility = View.INVISIBLE
        binder.getoffersResultsOwSortgroup.visibility = View.INVISIBLE
        binder.getoffersResultRetry.visibility = View.INVISIBLE
        binder.getoffersResultLoading.visibility = View.VISIBLE
    }

    /**
     * Hides every state view except the no-flights view, so it leaves nothing visible on its own.
     */
    fun hideLoading() {
        binder.getoffersResultList.visibility = View.INVISIBLE
        binder.getoffersResultsOwSortgroup.visibility = View.INVISIBLE
        binder.getoffersResultRetry.visibility = View.INVISIBLE
        binder.getoffersResultLoading.visibility = View.INVISIBLE
    }

    /**
     * Reveals the list and the sort group and hides every other state view, including the
     * no-flights view.
     */
    fun showList() {
        binder.getoffersResultList.visibility = View.VISIBLE
        binder.getoffersResultsOwSortgroup.visibility = View.VISIBLE
        binder.getoffersResultRetry.visibility = View.INVISIBLE
        binder.getoffersResultLoading.visibility = View.INVISIBLE
        binder.getoffersResultNoflights.visibility = View.INVISIBLE
    }

}
