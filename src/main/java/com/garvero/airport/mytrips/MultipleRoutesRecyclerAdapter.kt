/*
 * Shows a list of flight routes, one row each, with the departure and arrival airport code, city
 * and scheduled time. onCreateViewHolder inflates a row binding, onBindViewHolder hands the
 * schedule at that position to the holder's bindData, and a tap on a row passes that schedule to
 * the listener. The listener must be set before any row is tapped.
 */
package com.garvero.airport.mytrips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.databinding.RowMultipleRoutesBinding
import java.util.ArrayList
import org.threeten.bp.format.DateTimeFormatter

class MultipleRoutesRecyclerAdapter(private val items : ArrayList<FlightSchedule>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MultipleRoutesListener {
        fun routeSelected(item: FlightSchedule)
    }

    /**
     * Must be assigned before a row is tapped, or the click handler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: MultipleRoutesListener


    /**
     * Formats in 12-hour time, for example 14:05 becomes "02:05 PM".
     */
    val df = DateTimeFormatter.ofPattern("hh:mm a")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = RowMultipleRoutesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MultipleRouteViewHolder(binder)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // This cast holds because onCreateViewHolder only creates MultipleRouteViewHolder.
        val routeViewHolder = viewHolder as MultipleRouteViewHolder

        routeViewHolder.bindData(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MultipleRouteViewHolder(private val binder : RowMultipleRoutesBinding) : RecyclerView.ViewHolder(binder.root) {

        fun bindData(item : FlightSchedule) {
            binder.txtMultiDepIata.text = item.depIata
            binder.txtMultiDepCity.text = item.depCity.city
            // The non-null assertion throws if a schedule has no departure time, and the same
            // applies to the arrival time below.
            binder.txtMultiDepTime.text = item.depScheduled!!.format(df)
            binder.txtMultiArrIata.text = item.arrIata
            binder.txtMultiArrCity.text = item.arrCity.city
            binder.txtMultiArrTime.text = item.arrScheduled!!.format(df)

            binder.root.setOnClickListener {
                listener.routeSelected(item)
            }
        }
    }

}
