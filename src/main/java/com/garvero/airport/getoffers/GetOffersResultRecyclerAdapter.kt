/*
 * Renders a list of flight offers held as JSON objects, one row per offer, using a one-way or a
 * round-trip row layout chosen from the request's trip type. For each offer, the row's bind method
 * walks the offer's "route" segments to collect the first departure time, the last arrival time,
 * the ordered distinct airports and the distinct airline/flight keys, and then fills the bound
 * views from them. Both row kinds share the adapter's formatters, request and currency through
 * inner-class access. Tapping a row fires a background request to a URL built from the search
 * request, then opens the offer's "deep_link" in a browser.
 */
package com.garvero.airport.getoffers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.KiwiGetOffersSearchParams
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogGetOffersKiwi
import com.garvero.airport.common.openBrowser
import com.garvero.airport.databinding.RowGetOffersResultsOnewayBinding
import com.garvero.airport.databinding.RowGetOffersResultsRoundtripBinding
import java.net.URL
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The adapter reads the items list by index and never changes it, so the caller must call the
 * RecyclerView notify methods itself after changing the list.
 */
class GetOffersResultRecyclerAdapter(
    private val items: ArrayList<JSONObject>,
    requestParams: KiwiGetOffersSearchParams,
    curr: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface GetOffersResultListener {

    }

    /**
     * This is lateinit and nothing here assigns it, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: GetOffersResultListener
    val request = requestParams
    /**
     * The 'T' and 'Z' are quoted literals, so the trailing Z is matched as text and not read as a
     * zone, and the result is a LocalDateTime with no offset applied. Input must have exactly
     * three fraction digits, or parsing throws.
     */
    val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'")
    /**
     * Formats as a two-digit day and a short month name in the device's default locale.
     */
    val dfDateMonth = DateTimeFormatter.ofPattern("dd MMM")
    val dfTime24 = DateTimeFormatter.ofPattern("HH:mm")
    val currency = curr

    /**
     * These view-type codes must differ, because onCreateViewHolder uses them to pick which layout
     * to inflate.
     */
    private val layoutOneway: Int = 1
    private val layoutRoundTrip: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == layoutOneway) {
            val binding = RowGetOffersResultsOnewayBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            OneWayViewHolder(binding)
        } else {
            val binding = RowGetOffersResultsRoundtripBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            RoundTripViewHolder(binding)
        }
    }

    /**
     * Every row gets the same type, since it depends only on the request. Any trip type other than
     * "oneway" gets the round-trip layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if(request.triptype == "oneway") layoutOneway else layoutRoundTrip
    }

    /**
     * The holder is cast to the class that getItemViewType chose. A trip type that is neither
     * "oneway" nor "round" gets a round-trip holder here but no bind, so the row keeps what the
     * recycled view last showed.
     */
    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if(request.triptype == "oneway") {
            (vHolder as OneWayViewHolder).bind(item, currency)
        } else if(request.triptype == "round") {
            (vHolder as RoundTripViewHolder).bind(item, currency)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }



    // ROUNDTRIP
    inner class RoundTripViewHolder(private val binder: RowGetOffersResultsRoundtripBinding)
        : RecyclerView.ViewHolder(binder.root) {

        /**
         * Any JSON or parse error aborts binding and is only logged. Views set before the failure
         * keep their new values, and the rest keep whatever the recycled row last showed.
         */
        fun bind(item: JSONObject, curr: String) {
            try {
                binder.getoffersResultRtobFrom.text = item.getString("flyFrom")
                binder.getoffersResultRtobTo.text = item.getString("flyTo")

                val routeArr = item.getJSONArray("route")

                // Segments are split on their "return" flag: 0 goes outbound and 1 goes inbound.
                // Any other value is dropped from both legs.
                val routeOutbound = ArrayList<JSONObject>()
                val routeInbound = ArrayList<JSONObject>()
                for(i in 0 until routeArr.length()) {
                    val r = routeArr.getJSONObject(i)
                    if(r.getInt("return") == 0) {
                        routeOutbound.add(r)
                    } else if(r.getInt("return") == 1) {
                        routeInbound.add(r)
                    }
                }


                // These defaults stay at the current time if a leg has no segments, so that leg
                // then shows the current date and time.
                var ldepOut = LocalDateTime.now()
                var larrOut = LocalDateTime.now()
                var ldepIn = LocalDateTime.now()
                var larrIn = LocalDateTime.now()
                val obpath = ArrayList<String>()
                val ibpath = ArrayList<String>()
                val obAirlines = ArrayList<String>()
                val ibAirlines = ArrayList<String>()
                // outbound
                for(i in 0 until routeOutbound.size) {
                    // The first segment gives the leg's departure and the last gives its arrival,
                    // so the code needs the segments in flight order.
                    if(i == 0) ldepOut = LocalDateTime.parse(routeOutbound[i].getString("local_departure"), dtf)
                    // The path keeps each airport once, in first-seen order. For example, segments
                    // AAA→BBB and BBB→CCC give "AAA - BBB - CCC".
                    if(!obpath.contains(routeOutbound[i].getString("flyFrom")))
                        obpath.add(routeOutbound[i].getString("flyFrom"))
                    if(!obpath.contains(routeOutbound[i].getString("flyTo")))
                        obpath.add(routeOutbound[i].getString("flyTo"))
                    val ao = routeOutbound[i]
                    // The key is the airline code, a space and the flight number. A repeated key,
                    // such as one flight number covering two segments, is listed only once.
                    val air = String.format("%s %s", ao.getString("airline"), ao.getString("flight_no"))
                    if(!obAirlines.contains(air)) {
                        obAirlines.add(air)
                    }
                    if(i == routeOutbound.size -1) larrOut = LocalDateTime.parse(routeOutbound[i].getString("local_arrival"), dtf)
                }
                // inbound
                for(i in 0 until routeInbound.size) {
                    if(i == 0) ldepIn = LocalDateTime.parse(routeInbound[i].getString("local_departure"), dtf)
                    if(!ibpath.contains(routeInbound[i].getString("flyFrom")))
                        ibpath.add(routeInbound[i].getString("flyFrom"))
                    if(!ibpath.contains(routeInbound[i].getString("flyTo")))
                        ibpath.add(routeInbound[i].getString("flyTo"))
                    val io = routeInbound[i]
                    val air = String.format("%s %s", io.getString("airline"), io.getString("flight_no"))
                    if(!ibAirlines.contains(air)) {
                        ibAirlines.add(air)
                    }
                    if(i == routeInbound.size -1) larrIn = LocalDateTime.parse(routeInbound[i].getString("local_arrival"), dtf)
                }

                binder.getoffersResultRtOutbound.text = String.format("%s - %s",
                    binder.root.resources.getString(R.string.outbound), ldepOut.format(dfDateMonth))
                binder.getoffersResultRtobDeptime.text = ldepOut.format(dfTime24)

                // The total seconds are split into whole hours and leftover minutes. For example,
                // 9000 s gives 2 hours, then 150 − 120 = 30 minutes, shown as "2h 30m".
                item.getJSONObject("duration").getLong("departure").let {
                    val durdep = Duration.ofSeconds(it)
                    val hours = Math.floor(durdep.toHours().toDouble())
                    val minutes = durdep.toMinutes().toDouble() - (hours * 60)
                    binder.getoffersResultRtobArrtime.text = larrOut.format(dfTime24)
                    binder.getoffersResultRtobDuration.text = String.format("%dh %dm", hours.toInt(), minutes.toInt())
                }


                binder.getoffersResultRtobRoute.text = obpath.joinToString(" - ")

                // Only the first three distinct flights are shown. Each slot's visibility is set
                // in both branches, because a recycled row may still show slots from an earlier
                // offer.
                if(obAirlines.size >= 1) {
                    binder.getoffersResultRtobFlight1Root.visibility = View.VISIBLE
                    // The logo image name is the first two characters of the flight key, which
                    // assumes a two-character airline code. A shorter key makes substring throw,
                    // which ends the bind.
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        obAirlines[0].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtobFlight1Logo)
                    binder.getoffersResultRtobFlight1Num.text = obAirlines[0]
                } else  binder.getoffersResultRtobFlight1Root.visibility = View.GONE

                if(obAirlines.size >= 2) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        obAirlines[1].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtobFlight2Logo)
                    binder.getoffersResultRtobFlight2Root.visibility = View.VISIBLE
                    binder.getoffersResultRtobFlight2Num.text = obAirlines[1]
                } else  binder.getoffersResultRtobFlight2Root.visibility = View.GONE

                if(obAirlines.size >= 3) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        obAirlines[2].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtobFlight3Logo)
                    binder.getoffersResultRtobFlight3Root.visibility = View.VISIBLE
                    binder.getoffersResultRtobFlight3Num.text = obAirlines[2]
                } else  binder.getoffersResultRtobFlight3Root.visibility = View.GONE

                (obpath.size - 2).let {
                    if(it == 0) {
                        binder.getoffersResultRtobMaxstops.text = binder.root.resources.getString(R.string.nonstop)
                    } else {
                        binder.getoffersResultRtobMaxstops.text =
                            String.format(binder.root.resources.getString(R.string.numstops), it)
                    }
                }



                // These throw when there are no inbound segments, and the outer catch ends the
                // bind with the rest of the inbound views unset.
                binder.getoffersResultRtibFrom.text = ibpath[0]
                binder.getoffersResultRtibTo.text = ibpath.last()
                binder.getoffersResultRtInbound.text = String.format("%s - %s",
                    binder.root.resources.getString(R.string.inbound), ldepIn.format(dfDateMonth))
                binder.getoffersResultRtibDeptime.text = ldepIn.format(dfTime24)

                // The inbound duration comes from the offer's "return" field and not from the
                // segment times.
                item.getJSONObject("duration").getLong("return").let {
                    val durret = Duration.ofSeconds(it)
                    val hours = Math.floor(durret.toHours().toDouble())
                    val minutes = durret.toMinutes() - (hours * 60)
                    binder.getoffersResultRtibArrtime.text = larrIn.format(dfTime24)
                    binder.getoffersResultRtibDuration.text = String.format("%dh %dm", hours.toInt(), minutes.toInt())
                }
                binder.getoffersResultRtibRoute.text = ibpath.joinToString(" - ")

                if(ibAirlines.size >= 1) {
                    binder.getoffersResultRtibFlight1Root.visibility = View.VISIBLE
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        ibAirlines[0].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtibFlight1Logo)
                    binder.getoffersResultRtibFlight1Num.text = ibAirlines[0]
                } else binder.getoffersResultRtibFlight1Root.visibility = View.GONE

                if(ibAirlines.size >= 2) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        ibAirlines[1].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtibFlight2Logo)
                    binder.getoffersResultRtibFlight2Root.visibility = View.VISIBLE
                    binder.getoffersResultRtibFlight2Num.text = ibAirlines[1]
                } else binder.getoffersResultRtibFlight2Root.visibility = View.GONE

                if(ibAirlines.size >= 3) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        ibAirlines[2].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultRtibFlight3Logo)
                    binder.getoffersResultRtibFlight3Root.visibility = View.VISIBLE
                    binder.getoffersResultRtibFlight3Num.text = ibAirlines[2]
                } else binder.getoffersResultRtibFlight3Root.visibility = View.GONE

                (ibpath.size - 2).let {
                    if(it == 0) {
                        binder.getoffersResultRtibMaxstops.text = binder.root.resources.getString(R.string.nonstop)
                    } else {
                        binder.getoffersResultRtibMaxstops.text =
                            String.format(binder.root.resources.getString(R.string.numstops), it)
                    }
                }

                // The price string is shown as the JSON gives it, with no number formatting. The
                // currency comes from the adapter's constructor.
                binder.getoffersResultRtPrice.text = item.getString("price")
                binder.getoffersResultRtCurr.text = curr

                // A new listener is set on every bind, replacing the old one, so a recycled row
                // always opens the offer it is now showing.
                binder.getoffersResultRtClick.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // doAsync runs the block on a background thread, so the network read
                        // doesn't block the UI thread. The response text is thrown away, and a
                        // failure is only logged.
                        this@RoundTripViewHolder.doAsync {
                            try {
                                logd(makeLogGetOffersKiwi(request))
                                URL(makeLogGetOffersKiwi(request)).readText()
                            } catch (e: Exception) {
                                logd("Logo Getoffers kiwi error. ${e.localizedMessage}")
                            }
                        }
                        // The browser opens right away without waiting for the background request.
                        // A missing "deep_link" throws inside onClick, and no catch covers it
                        // there.
                        binder.root.context.openBrowser(item.getString("deep_link"))
                    }

                })

            } catch(e: Exception) {
                logd("bindRoundTrip error : ${e.localizedMessage}")
            }
        }
    }


    // ONEWAY
    inner class OneWayViewHolder(private val binder: RowGetOffersResultsOnewayBinding)
        : RecyclerView.ViewHolder(binder.root) {

        /**
         * Unlike the round-trip holder, all route segments are treated as one leg here, whatever
         * their "return" flag.
         */
        fun bind(item: JSONObject, curr: String) {
            try {
                binder.getoffersResultOwFrom.text = item.getString("flyFrom")
                binder.getoffersResultOwTo.text = item.getString("flyTo")

                val route = item.getJSONArray("route")

                var localdep : LocalDateTime = LocalDateTime.now()
                var localarr : LocalDateTime = LocalDateTime.now()
                val way = ArrayList<String>()
                val airlineNum = ArrayList<String>()

                // One pass over the segments collects the first departure, the last arrival, the
                // distinct airports in order, and the distinct flight keys.
                for(i in 0 until route.length()) {
                    val r = route.getJSONObject(i)
                    // With an empty route, neither parse runs, so both times stay at the current
                    // time.
                    if(i == 0) localdep = LocalDateTime.parse(r.getString("local_departure"), dtf)
                    if(!way.contains(r.getString("flyFrom")))
                        way.add(r.getString("flyFrom"))
                    if(!way.contains(r.getString("flyTo")))
                        way.add(r.getString("flyTo"))
                    val flightKey = String.format("%s %s", r.getString("airline"), r.getString("flight_no"))
                    if(!airlineNum.contains( flightKey )) airlineNum.add(flightKey)
                    if(i == route.length() -1) localarr = LocalDateTime.parse(r.getString("local_arrival"), dtf)
                }

                binder.getoffersResultOwDepdate.text = localdep.format(dfDateMonth)
                binder.getoffersResultOwDeptime.text = localdep.format(dfTime24)

                val dur = item.getJSONObject("duration")
                // The whole trip's "total" seconds are split into hours and leftover minutes. For
                // example, 3900 s gives 1 hour and 65 − 60 = 5 minutes, shown as "1h 5m".
                val totalDuration = Duration.ofSeconds(dur.getLong("total"))
                val hours = Math.floor(totalDuration.toHours().toDouble())
                val minutes = totalDuration.toMinutes().toDouble() - (hours * 60)

                binder.getoffersResultOwArrtime.text = localarr.format(dfTime24)
                binder.getoffersResultOwDuration.text = String.format("%dh %dm", hours.toInt(), minutes.toInt())
                binder.getoffersResultOwRoute.text = way.joinToString(" - ")

                // At most three flight slots are filled. The second and third slots take a logo
                // only when the flight list is long enough, and are hidden otherwise.
                if(airlineNum.size >= 1) {
                    binder.getoffersResultOwFlight1Root.visibility = View.VISIBLE
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        airlineNum[0].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight1Logo)
                    binder.getoffersResultOwFlight1Num.text = airlineNum[0]
                } else binder.getoffersResultOwFlight1Root.visibility = View.GONE

                if(airlineNum.size >= 2) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        airlineNum[1].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight2Logo)
                    binder.getoffersResultOwFlight2Root.visibility = View.VISIBLE
                    binder.getoffersResultOwFlight2Num.text = airlineNum[1]
                } else binder.getoffersResultOwFlight2Root.visibility = View.GONE

                if(airlineNum.size >= 3) {
                    val logoUrl = String.format("%s%s.png",
                        "https://images.kiwi.com/airlines/128/",
                        airlineNum[2].substring(0,2))
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight3Logo)
                    binder.getoffersResultOwFlight3Root.visibility = View.VISIBLE
                    binder.getoffersResultOwFlight3Num.text = airlineNum[2]
                } else binder.getoffersResultOwFlight3Root.visibility = View.GONE
                // For example, a route of AAA→BBB→CCC gives 3 distinct airports and so 1 stop. An
                // empty route gives −2, which is passed to the stops string.
                val owstops = (way.size - 2)
                if(owstops == 0) {
                    binder.getoffersResultOwMaxstops.text = binder.root.resources.getString(R.string.nonstop)
                } else {
                    binder.getoffersResultOwMaxstops.text = String.format(
                        binder.root.resources.getString(R.string.numstops), owstops)
                }

                binder.getoffersResultOwPrice.text = item.getString("price")
                binder.getoffersResultOwCurr.text = curr
                binder.getoffersResultOwClick.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The background request is sent and its reply discarded before the
                        // browser opens, matching the round-trip row.
                        this@OneWayViewHolder.doAsync {
                            try {
                                logd(makeLogGetOffersKiwi(request))
                                URL(makeLogGetOffersKiwi(request)).readText()
                            } catch (e: Exception) {
                                logd("Logo Getoffers kiwi error. ${e.localizedMessage}")
                            }
                        }

                        binder.root.context.openBrowser(item.getString("deep_link"))
                    }

                })

            } catch(e: Exception) {
                logd("bindOneWay error : ${e.localizedMessage}")
            }
        }
    }

}
