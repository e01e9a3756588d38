/*
 * Shows emergency phone numbers for the currently loaded country. The list comes first from the
 * local database and is refreshed from a server when the database says an update is due or the
 * user taps retry. The fragment and its adapter share one contactList object, so each refill of
 * that list appears only after refreshList notifies the adapter. A download runs on a background
 * thread, and its result is parsed, saved and shown on the UI thread. Three helpers switch an
 * overlay between loading, network error and the normal list. Each helper uses the view binding,
 * so it may only run while the view exists.
 */
package com.garvero.airport.traveltools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.Constants
import com.garvero.airport.common.Contacts
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.currentLoadedCountry
import com.garvero.airport.common.currentLoadedCountryCode
import com.garvero.airport.common.isConnected
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeUpdateEmergencyContactsURL
import com.garvero.airport.common.openDialer
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentEmergencyContactsBinding
import org.json.JSONArray
import org.json.JSONException
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.threeten.bp.Instant
import java.io.IOException
import java.net.URL

class EmergencyContacts : Fragment(), EmergencyContactsRecyclerAdapter.EmergencyContactsListener {
    /**
     * Set in onCreateView; the binder getter throws if it is read while this is still null.
     */
    private var _binder: FragmentEmergencyContactsBinding? = null
    private val binder get() = _binder!!
    lateinit var adapter: EmergencyContactsRecyclerAdapter
    /**
     * The adapter is given this same object, so the list is cleared and refilled in place rather
     * than replaced.
     */
    var contactList = ArrayList<Contacts>()
    lateinit var db: DatabaseHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEmergencyContactsBinding.inflate(inflater, container, false).also { _binder = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The country values go into shared Constants first, because the caption below reads
        // DEFAULT_COUNTRY.
        Constants.DEFAULT_COUNTRY_CODE = requireContext().currentLoadedCountryCode()
        Constants.DEFAULT_COUNTRY = requireContext().currentLoadedCountry()

        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.emergencytitle))

        db = DatabaseHandler(requireContext())

        binder.ecRetryText.setOnClickListener {
            updateContacts()
        }

        binder.ecInfocaption.text = String.format(getString(R.string.emergency_infocaption), Constants.DEFAULT_COUNTRY)

        binder.ecList.layoutManager = LinearLayoutManager(requireContext())
        adapter = EmergencyContactsRecyclerAdapter(contactList)
        // The adapter's listener is lateinit and is read in its row click handler, so it must be
        // set before any row can be clicked.
        adapter.listener = this
        binder.ecList.adapter = adapter

        // Cached rows are loaded before the update check, so they are still at hand if the
        // download fails or the device is offline.
        contactList.clear()
        contactList.addAll(db.getEmergencyContactList())

        if (db.shouldUpdateContacts()) {
            logd("should update contacts")
            updateContacts()
        } else {
            refreshList()
        }
    }

    private fun updateContacts() {
        // The overlay covers the list until the callback either hides it or switches it to the
        // error view.
        showLoading()


        if (requireContext().isConnected()) {
            doAsync {
                // Runs off the main thread; a failed request gives an empty response, which the
                // callback below treats as a body that is not a JSON array.
                val url = URL(makeUpdateEmergencyContactsURL())
                val response = try { url.readText(Charsets.UTF_8) } catch (e: IOException) { "" }

                uiThread {
                    // A screen left before the answer came has nothing to show it on.
                    if (!isAdded) return@uiThread
                    // Parsing happens on the UI thread after the download; a body that is not a
                    // JSON array shows the network error with its retry over the cached contacts.
                    val data = try {
                        JSONArray(response)
                    } catch (e: JSONException) {
                        showNetworkError()
                        return@uiThread
                    }
                    val list = arrayListOf<Contacts>()
                    // A missing key becomes an empty string, which the adapter's checks against ""
                    // treat as an absent phone slot.
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        val contact = Contacts().apply {
                            title = if (item.has("title")) item.getString("title") else ""
                            countryCode = if (item.has("country_code")) item.getString("country_code") else ""
                            phone1 = if (item.has("phone1")) item.getString("phone1") else ""
                            phone2 = if (item.has("phone2")) item.getString("phone2") else ""
                            phone3 = if (item.has("phone3")) item.getString("phone3") else ""
                            phone4 = if (item.has("phone4")) item.getString("phone4") else ""
                            phone5 = if (item.has("phone5")) item.getString("phone5") else ""
                            // Each contact is stamped with the current time in epoch milliseconds
                            // as it is parsed.
                            lastUpdated = Instant.now().toEpochMilli()
                        }

                        list.add(contact)
                    }

                    // An empty array is not saved, so the stored contacts stay in the database
                    // even though the on-screen list is cleared below.
                    if (list.size > 0) {
                        db.saveEmergencyContacts(list)
                    }

                    contactList.clear()
                    contactList.addAll(list)
                    // The overlay is hidden before the adapter is told that the list changed.
                    hideLoading()

                    refreshList()
                }
            }
        } else {
            // When offline, cached rows are refreshed only if there are any; the error overlay
            // with its retry link is shown either way.
            if (contactList.size > 0) {
                refreshList()
            }
            showNetworkError()
        }
    }

    private fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    private fun showNetworkError() {
        binder.ecLoadingRoot.visibility = View.VISIBLE
        // Glide puts the warning icon into the same image view that the loading state uses for its
        // SOS icon.
        Glide.with(requireContext()).load(R.drawable.ic_warning).into(binder.ecLoaderIcon)
        binder.ecLoadingText.text = getText(R.string.network_unavailable)
        binder.ecRetryText.visibility = View.VISIBLE
        binder.ecBottomSection.visibility = View.INVISIBLE
        binder.ecLoadingRoot.bringToFront()
    }

    private fun showLoading() {
        binder.ecLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_sos).into(binder.ecLoaderIcon)
        binder.ecLoadingText.text = getText(R.string.updatingemergencycontact)
        binder.ecRetryText.visibility = View.INVISIBLE
        binder.ecBottomSection.visibility = View.INVISIBLE
        binder.ecLoadingRoot.bringToFront()
    }

    private fun hideLoading() {
        binder.ecLoadingRoot.visibility = View.INVISIBLE
        binder.ecLoadingText.text = getText(R.string.updatingemergencycontact)
        binder.ecRetryText.visibility = View.INVISIBLE
        binder.ecBottomSection.visibility = View.VISIBLE
        // The list area is raised above the overlay, which reverses the bringToFront done by the
        // other two states.
        binder.ecBottomSection.bringToFront()
    }

    companion object {
        @JvmStatic fun newInstance(): EmergencyContacts {
            return EmergencyContacts()
        }
    }

    override fun callNumber(number: String) {
        // The super call runs the interface's empty default body, so openDialer does all the work.
        super.callNumber(number)

        openDialer(requireContext(), number)
    }
}
