/*
 * Adapter that shows a mixed list of FlightSchedule and KiwiFlight items in one RecyclerView.
 * getItemViewType picks a view type from each item's runtime type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts to the matching holder and fills it. Schedule rows
 * show an airline icon, the flight number and the departure and arrival dates and times. Offer
 * rows sum up the route segments, total duration, stops and price, and a tap sends a logging
 * request in the background and then opens the offer's deep link.
 */
package com.garvero.airport.airport

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.common.KiwiFlight
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogNextFlightKiwi
import com.garvero.airport.databinding.RowGetOffersResultsOnewayBinding
import com.garvero.airport.databinding.RowNextFlightListBinding

import java.net.URL

import org.jetbrains.anko.doAsync
import org.threeten.bp.Duration
import org.threeten.bp.format.DateTimeFormatter

/**
 * Every element of items must be a FlightSchedule or a KiwiFlight, because anything that is not a
 * FlightSchedule is cast to KiwiFlight when it is bound. The list is read on every call, so the
 * count and the bound rows follow its current contents.
 */
class NextFlightListRecyclerAdapter(private val items: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface NextFlightListListener {

    }
    lateinit var listener: NextFlightListListener
    /**
     * Both holders share these formatters, so a time renders as "14:07", and the month-day pattern
     * uses the default locale's month names.
     */
    val dfMonthDay: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd")
    val dfTime: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * These view type ids only need to differ from each other, because onCreateViewHolder treats
     * any value other than layoutWebport as an offer row.
     */
    private val layoutWebport = 1
    private val layoutKiwi = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == layoutWebport) {
            // Use data binding to inflate the layout.
            val binder = RowNextFlightListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            RowNextFlightViewHolder(binder)
        }
        else {
            // Use data binding to inflate the layout.
            val binder = RowGetOffersResultsOnewayBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            RowGetOffersViewHolder(binder)
        }
    }

    /**
     * The cast is safe only because RecyclerView gives this position the holder created for the
     * type that getItemViewType returned.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is FlightSchedule) {
            val holder = viewHolder as RowNextFlightViewHolder
            holder.bind(item)
        }
        else {
            val holder = viewHolder as RowGetOffersViewHolder
            holder.bind(item as KiwiFlight)
        }
    }
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is FlightSchedule) layoutWebport else layoutKiwi
    }
    override fun getItemCount(): Int {
        return items.size
    }


    inner class RowNextFlightViewHolder(private val binder: RowNextFlightListBinding) : RecyclerView.ViewHolder(binder.root) {
        fun bind(item: FlightSchedule) {
            // The icon URL is built from the airline's IATA code.
            val imgURL = String.format("http://pics.avs.io/64/64/%s.png", item.airlineIata)

            // If the image fails to load, Glide shows the placeholder drawable instead.
            Glide.with(binder.root.context).load(imgURL).error(R.drawable.ic_airplane_placeholder).into(binder.nextFlightListIcon)
            binder.nextFlightListFlightnumber.text = item.airlineIataNumber
            binder.nextFlightListAirline.text = item.airlineName

            // Both scheduled times must be non-null, and this bind has no try block, so a null
            // time throws out of onBindViewHolder.
            binder.nextFlightListDepDate.text = item.depScheduled!!.format(dfMonthDay)
            binder.nextFlightListDepTime.text = item.depScheduled!!.format(dfTime)

            binder.nextFlightListArrDate.text = item.arrScheduled!!.format(dfMonthDay)
            binder.nextFlightListArrTime.text = item.arrScheduled!!.format(dfTime)
        }
    }

    inner class RowGetOffersViewHolder(private val binder: RowGetOffersResultsOnewayBinding) : RecyclerView.ViewHolder(binder.root) {
        fun bind(item: KiwiFlight) {

            // The whole bind runs inside try. On an exception the error is logged, and any views
            // not yet set keep what an earlier bind of this recycled holder left in them.
            try {
                binder.getoffersResultOwFrom.text = item.fromIata
                binder.getoffersResultOwTo.text = item.toIata
                val allcarriers = ArrayList<String>()

                // The departure time comes from the first segment and the arrival time from the
                // last, so a single-segment route sets both from the same segment.
                for (idx in 0 until item.routes.size) {
                    val segment = item.routes[idx]

                    if (idx == 0) {
                        binder.getoffersResultOwDeptime.text = segment.depart!!.format(dfTime)
                    }

                    // Each entry is carrier plus flight number, such as "AB 123". Repeated pairs
                    // are added only once, so the order of first appearance is kept.
                    val carrierFlightNums = String.format("%s %s", segment.carrier, segment.flightno)
                    if (!allcarriers.contains(carrierFlightNums)) {
                        allcarriers.add(carrierFlightNums)
                    }

                    if (idx == item.routes.lastIndex) {
                        binder.getoffersResultOwArrtime.text = segment.arrive!!.format(dfTime)
                    }
                }

                // item.duration is in seconds. For example, 9000 seconds gives 2 hours, and 150
                // minutes minus 120 leaves 30, so the row shows "2h 30m".
                val duration = Duration.ofSeconds(item.duration.toLong())
                val hoursCount = Math.floor(duration.toHours().toDouble())
                val minutesCount = duration.toMinutes() - hoursCount * 60

                binder.getoffersResultOwDuration.text = String.format("%dh %dm", hoursCount.toInt(), minutesCount.toInt())

                binder.getoffersResultOwRoute.text = item.routeString


                // Airline Logos
                // -- Airline 1
                if (allcarriers.size >= 1) {
                    // Holders are reused, so each of the three carrier slots is set to VISIBLE or
                    // GONE on every bind. Carriers past the third are not shown.
                    binder.getoffersResultOwFlight1Root.visibility = View.VISIBLE
                    // The first two characters of the entry are used as the airline code in the
                    // logo URL.
                    val code = allcarriers[0].substring(0, 2)
                    val logoUrl = String.format("%s%s.png", "https://images.kiwi.com/airlines/128/", code)
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight1Logo)
                    binder.getoffersResultOwFlight1Num.text = allcarriers[0]
                }
                else {
                    binder.getoffersResultOwFlight1Root.visibility = View.GONE
                }

                // -- Airline 2
                if (allcarriers.size >= 2) {
                    val code = allcarriers[1].substring(0, 2)
                    val logoUrl = String.format("%s%s.png", "https://images.kiwi.com/airlines/128/", code)
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight2Logo)
                    binder.getoffersResultOwFlight2Root.visibility = View.VISIBLE
                    binder.getoffersResultOwFlight2Num.text = allcarriers[1]
                }
                else {
                    binder.getoffersResultOwFlight2Root.visibility = View.GONE
                }

                // -- Airline 3
                if (allcarriers.size >= 3) {
                    val code = allcarriers[2].substring(0, 2)
                    val logoUrl = String.format("%s%s.png", "https://images.kiwi.com/airlines/128/", code)
                    Glide.with(binder.root.context).load(logoUrl).into(binder.getoffersResultOwFlight3Logo)
                    binder.getoffersResultOwFlight3Root.visibility = View.VISIBLE
                    binder.getoffersResultOwFlight3Num.text = allcarriers[2]
                }
                else {
                    binder.getoffersResultOwFlight3Root.visibility = View.GONE
                }

                // A stop count of zero uses the nonstop text. Any other count is formatted into
                // the numstops string.
                if (item.stops == 0) {
                    binder.getoffersResultOwMaxstops.text = binder.root.context.resources.getString(R.string.nonstop)
                }
                else {
                    binder.getoffersResultOwMaxstops.text = String.format(binder.root.context.resources.getString(R.string.numstops), item.stops)
                }

                binder.getoffersResultOwPrice.text = item.price.toString()
                binder.getoffersResultOwCurr.text = item.currency

                // A new listener is set on each bind, so a tap always refers to the item most
                // recently bound to this holder.
                binder.getoffersResultOwClick.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        try {
                            // Log the opened route in the background; the response is ignored.
                            this@RowGetOffersViewHolder.doAsync {
                                // The logging URL is built from the origin and destination codes,
                                // and readText performs the request on the background thread.
                                val urllog = URL(makeLogNextFlightKiwi(item.fromIata, item.toIata))
                                urllog.readText(Charsets.UTF_8)
                            }

                            // The browser opens right away and does not wait for the logging
                            // request to finish.
                            showSysBrowser(item.deepLink)
                        } catch (ex: Exception) {
                        }
                    }
                })


            } catch (e : Exception) {
                logd(e.toString())
            }
        }
        /**
         * The system picks the app that handles ACTION_VIEW for the parsed URL, and the activity
         * is started from the row view's context.
         */
        internal fun showSysBrowser(url : String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            binder.root.context.startActivity(intent)
        }
    }
}
