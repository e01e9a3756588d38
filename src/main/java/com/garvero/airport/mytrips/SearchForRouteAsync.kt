package com.garvero.airport.mytrips

import android.view.View
import com.garvero.airport.R
import com.garvero.airport.common.makesearchScheduleURL
import java.net.URL
import org.json.JSONArray
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SearchForRouteAsync (private val host: AddFlightTripFragment): Function1<AnkoAsyncContext<AddFlightTripFragment>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<AddFlightTripFragment>) {
        val depCode = host.flightTrip.airlineInfo.iata
        val flightNo = host.binder.txtFlightNo.text.toString()
        // Throws if depScheduled is null, so the departure date must be set before this task runs.
        val day = host.flightTrip.flightInfo.depScheduled!!.dayOfMonth
        val month =  host.flightTrip.flightInfo.depScheduled!!.monthValue
        val year =  host.flightTrip.flightInfo.depScheduled!!.year

        val searchScheduleApi = makesearchScheduleURL(depCode,
            flightNo,
            day,
            month,
            year)
        val scheduleURL = URL(searchScheduleApi)
        // Network read runs on the background thread; a failed read gives an empty answer, which
        // the UI block rejects as no list.
        val scheduleInfo = try { scheduleURL.readText() } catch (e: Exception) { "" }
        // UI work is posted to the main thread because the host's views and adapter are touched
        // below.
        asyncContext.uiThread {
            try {
                val jsonArray = JSONArray(scheduleInfo)
                // Exactly one result is selected directly, skipping the route list.
                if (jsonArray.length() == 1) {//one flight, we can select automatically and bypass route
                    val theElement = jsonArray.getJSONObject(0)
                    val schedule = host.parseFlightScheduleFromJSON(theElement)
                    host.routeSelected(schedule)
                } else if (jsonArray.length() > 1) {//many flights we must choose route
                    // Clearing first keeps results from an earlier search out of the list.
                    host.multipleRoutesList.clear()
                    for (i in 0 until jsonArray.length()) {
                        // A bad element is skipped so the remaining routes still show.
                        try {
                            val theElement = jsonArray.getJSONObject(i)
                            val schedule = host.parseFlightScheduleFromJSON(theElement)
                            host.multipleRoutesList.add(schedule)
                        } catch (_:Exception) {

                        }
                    }
                    host.adapter.notifyDataSetChanged()
                    host.hideRouteProgressBar()
                    host.showRouteRecyclerView()
                } else {//no flights found, prompt user to enter route again
                    noFlightsFound()
                }

            } catch (e:Exception) {
                // A body that is no JSON array, or a route that cannot be shown, ends as no
                // flights found, unless the screen has been left meanwhile.
                if (host.view != null) noFlightsFound()
            }
        }

    }

    /** Tells the user that no flight was found and shows the route rows to enter it again. */
    private fun noFlightsFound() {
        host.showAlert(host.getString(R.string.noflightsfounddesc),
            host.getString(R.string.zeroflightsfound))
        host.hideRouteProgressBar()
        host.stopAnimationRouteList()
        host.hideRouteRecyclerView()
        host.binder.routeListRoot.visibility = View.GONE
        host.showRoute()
    }
}
