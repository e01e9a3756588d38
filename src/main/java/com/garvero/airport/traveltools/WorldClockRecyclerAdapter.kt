/*
 * Binds a list of cities to grid cells that show each city's current local time, date, optional
 * AM/PM marker, name, country and flag. onBindViewHolder passes each city to the holder's bind,
 * which reads the clock in the city's zone at that moment, so a cell's time only changes when it
 * is bound again. The editMode flag decides whether bound cells show a delete icon, and a tap on
 * it is reported through listener, which must be assigned before any such tap.
 */
package com.garvero.airport.traveltools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.common.City
import com.garvero.airport.databinding.RowGridWorldclockBinding
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Rows index straight into this list, so the adapter must be told of any change to it.
 */
internal class WorldClockRecyclerAdapter(val items: ArrayList<City>) : RecyclerView.Adapter<WorldClockRecyclerAdapter.WorldClockViewHolder>(){
    var editMode : Boolean = false
    /**
     * Being lateinit, a delete tap before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listener : WorldClockListener

    inner class WorldClockViewHolder(private val binder: RowGridWorldclockBinding) :
        RecyclerView.ViewHolder(binder.root){


        fun bind(item:City){
            // The "add new clock" placeholder entry is not bound here; it only hides the clock
            // card, with its delete icon, that a reused cell may still show
            if(item.cityIata != "ADD_NEW_CLOCK"){
                if (editMode) {
                    binder.imgDelclock.visibility = View.VISIBLE
                } else {
                    binder.imgDelclock.visibility = View.INVISIBLE
                }

                // With showAMPM, "hh" gives 12-hour hours, so 14:05 shows as 02:05 beside "PM"
                // from pattern "a"; otherwise "HH" shows 14:05.
                val timePattern = if (clock_settings.showAMPM) {
                    "hh:mm"
                } else {
                    "HH:mm"
                }
                val timeFormatter = DateTimeFormatter.ofPattern(timePattern)

                binder.imgDelclock.setOnClickListener {
                    // adapterPosition is read at tap time, so the city reported is the one in that
                    // position then, not necessarily the one bound.
                    listener.onDelClockSelected(items[adapterPosition])
                }

                val formatMonthDate = DateTimeFormatter.ofPattern("MMM dd")

                // ZoneId.of throws if timezoneID is not a valid zone id.
                val zoneid = ZoneId.of(item.timezoneID)
                val zonedDateTime:ZonedDateTime = ZonedDateTime.now(zoneid)

                if (clock_settings.showAMPM) {
                    val formatterAmPm = DateTimeFormatter.ofPattern("a")
                    binder.txtRowAmPm.text = zonedDateTime.format(formatterAmPm)
                    binder.txtRowAmPm.visibility = View.VISIBLE
                } else {
                    binder.txtRowAmPm.text = ""
                    binder.txtRowAmPm.visibility = View.INVISIBLE
                }

                binder.clockCardView.visibility = View.VISIBLE
                // dayOfWeek.toString() yields the enum name, giving text such as "MONDAY, JAN 05"
                // in the default locale.
                binder.txtMonthDate.text =
                    zonedDateTime.dayOfWeek.toString() + ", " + zonedDateTime.format(
                        formatMonthDate
                    ).toUpperCase()
                binder.txtClockTime.text = zonedDateTime.format(timeFormatter)
                binder.txtCity.text = item.city
                binder.txtCountry.text = item.country
                // The resource name comes from the lower-cased country code, so "FR" looks up
                // flag_fr; getIdentifier returns 0 when no such resource exists.
                var resID: Int =
                    binder.root.context.resources.getIdentifier(
                        "flag_" + item.countryCode.toLowerCase(),
                        "mipmap",
                        binder.root.context.packageName
                    )
                if (resID != 0) {
                    Glide.with(binder.root.context).load(resID).into(binder.clockFlag)
                    binder.clockFlag.alpha = 1f
                } else {
                    // No flag for this country: load the dummy flag and hide it
                    Glide.with(binder.root.context).load(
                        binder.root.context.resources.getIdentifier(
                            "flag_dummy",
                            "mipmap",
                            binder.root.context.packageName
                        )
                    ).into(binder.clockFlag)
                    binder.clockFlag.alpha = 0.0f
                }
            } else {
                binder.clockCardView.visibility = View.INVISIBLE
            }
        }
    }

    interface WorldClockListener{
        fun onAddClockSelected()
        fun onDelClockSelected(item:City)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldClockViewHolder {
        // The binding is not attached to the parent because RecyclerView adds the row view itself.
        return WorldClockViewHolder(RowGridWorldclockBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: WorldClockViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
