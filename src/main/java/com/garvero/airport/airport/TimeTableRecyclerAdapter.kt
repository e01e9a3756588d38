/*
 * Shows a flight timetable in a RecyclerView, where each FlightSchedule in the list is either a
 * section header or a flight row. getItemViewType picks the layout from isSection,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the item to that
 * holder's bindData. Flight rows report taps through the itemSelected listener, which must be
 * assigned before any row is tapped. Airline logos loaded with Glide are copied into airlineLogos,
 * a map shared by all rows, so later rows for the same airline reuse the stored drawable.
 */
package com.garvero.airport.airport

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garvero.airport.R
import com.garvero.airport.common.FlightSchedule
import com.garvero.airport.databinding.TimetableRowBinding
import com.garvero.airport.databinding.TimetableSectionBinding
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter

/**
 * The list is read directly on every call, so its order alone decides which positions are headers
 * and which are flights.
 */
class TimeTableRecyclerAdapter(private val items : ArrayList<FlightSchedule>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface itemSelected {
        fun flightSelected(flight: FlightSchedule)
    }
    /**
     * Being lateinit, a tap on a flight row before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: itemSelected

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val LAYOUT_VIEW_DATA = 1
    private val LAYOUT_VIEW_HEADER = 2

    // Airline logos already loaded, keyed by airline IATA code
    var airlineLogos: ArrayMap<String, Drawable> = ArrayMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than LAYOUT_VIEW_DATA gets a section holder.
        if (viewType == LAYOUT_VIEW_DATA) {
            val row  = TimetableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimeTableRowViewHolder(row)
        }
        else {
            val row = TimetableSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimeTableSectionViewHolder(row)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a list of [section, flight, flight] yields the types 2, 1, 1.
        return if (items[position].isSection)
            LAYOUT_VIEW_HEADER
        else
            LAYOUT_VIEW_DATA
    }

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val flight = this.items[position]
        // The click listener is set again on every bind and captures this position's flight, so a
        // recycled row view always reports the flight it currently shows. Header rows get no
        // listener.
        if(viewHolder.itemViewType == LAYOUT_VIEW_DATA) {
            //Callback Listener Implementation
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    listener.flightSelected(flight)
                }
            })
            val holder = viewHolder as TimeTableRowViewHolder
            holder.bindData(flight)
        }
        else if(viewHolder.itemViewType == LAYOUT_VIEW_HEADER)
            (viewHolder as TimeTableSectionViewHolder).bindData(flight)
    }

    inner class TimeTableSectionViewHolder(private val binding: TimetableSectionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(flight: FlightSchedule) {
            // Bold the part of the title before the first comma
            val commaIndex = flight.sectionTitle.indexOf(",")
            // For example, "Today, arrivals" is shown with only "Today" in bold.
            val tempString = SpannableString(flight.sectionTitle)
            tempString.setSpan(StyleSpan(Typeface.BOLD), 0, commaIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.headerText.text = tempString
        }
    }

    inner class TimeTableRowViewHolder(private val binding: TimetableRowBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bindData(flight: FlightSchedule) {
            // "arrival" rows show the origin city with arrival terminal and baggage. Any other
            // scheduleType is treated as a departure and shows the destination with terminal and
            // gate.
            if(flight.scheduleType == "arrival") {
                binding.txtCode.text = String.format("%s - %s", flight.depCity.city, flight.depIata)
                // Times are formatted in 24-hour HH:mm, e.g. 14:05. If there is no estimated time,
                // the text is empty and the scheduled time is shown instead.
                binding.txtTime.text = flight.arrEstimated?.format(DateTimeFormatter.ofPattern("HH:mm"))
                if(binding.txtTime.text == "") binding.txtTime.text = flight.arrScheduled?.format(DateTimeFormatter.ofPattern("HH:mm"))
                var arrive = ""
                // With terminal "2" and baggage "7", this gives the terminal label, then 2, then
                // two spaces, then the baggage label and 7. The doubled space comes from the
                // trailing space of the first part. With only a baggage value, the text starts
                // with a space.
                if(flight.arrTerminal != "") arrive += String.format("%s %s ", binding.root.context.getString(R.string.terminal), flight.arrTerminal)
                if(flight.arrBaggage != "") arrive = String.format("%s %s %s", arrive, binding.root.context.getString(R.string.baggage), flight.arrBaggage)
                binding.txtCity.text = arrive
            }
            else {
                // Mirrors the arrival branch for departures, using the gate where arrivals use
                // baggage.
                binding.txtCode.text = String.format("%s - %s", flight.arrCity.city, flight.arrIata)
                binding.txtTime.text = flight.depEstimated?.format(DateTimeFormatter.ofPattern("HH:mm"))
                if(binding.txtTime.text == "") binding.txtTime.text = flight.depScheduled?.format(DateTimeFormatter.ofPattern("HH:mm"))
                var arrive = ""
                if(flight.depTerminal != "") arrive += String.format("%s %s ", binding.root.context.getString(R.string.terminal), flight.depTerminal)
                if(flight.depGate != "") arrive = String.format("%s %s %s", arrive, binding.root.context.getString(R.string.gate), flight.depGate)
                binding.txtCity.text = arrive
            }
            // The airline text is only set when both name and code are present; otherwise it is
            // cleared, so a recycled view does not keep the previous flight's airline.
            if(flight.airlineName != "" && flight.airlineIataNumber != "")
                binding.txtAirlineName.text = String.format("%s (%s)", flight.airlineName, flight.airlineIataNumber)
            else binding.txtAirlineName.text = ""
            // The first letter is upper-cased with the root locale, so "landed" becomes "Landed".
            binding.txtStatus.text = flight.status.capitalize(Locale.ROOT)
            // The check ignores case, so "Cancelled" also matches. Every other status gets the
            // active background.
            if (flight.status.lowercase() == "cancelled")
                binding.txtStatus.setBackgroundResource(R.drawable.fs_cancelled_bg)
            else binding.txtStatus.setBackgroundResource(R.drawable.fs_active_bg)
            // LOAD IMAGES FROM GLIDE
            val link = "https://images.kiwi.com/airlines/128/${flight.airlineIata}.png"
            // A logo already fetched for this airline code is reused directly, so later rows with
            // the same airline never start another Glide request. A load still pending for this
            // recycled view is cleared first, so it cannot overwrite the logo later.
            if(airlineLogos.containsKey(flight.airlineIata)) {
                Glide.with(binding.root.context).clear(binding.flightLogo)
                binding.flightLogo.setImageDrawable(airlineLogos[flight.airlineIata])
            } else
                Glide.with(binding.root.context)
                    .load(link)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide carry on with its own failure handling for
                        // flightLogo.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Cache a copy of the image here: Glide takes its own bitmap back for
                            // reuse once this view's request is cleared.
                            airlineLogos[flight.airlineIata] = BitmapDrawable(binding.root.resources, (resource as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, false))
                            // Returning false lets Glide still place the resource into flightLogo
                            // itself. The listener only stores the copy. Each successful load for
                            // the same code overwrites the earlier entry.
                            return false
                        }
                    })
                    .into(binding.flightLogo)
        }
    }
}
