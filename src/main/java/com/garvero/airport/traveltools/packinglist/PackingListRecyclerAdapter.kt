/*
 * Shows each packing list as a row with its title, its date range and how many of its checklist
 * entries are ticked, as text and as a progress bar. The adapter only reads the list it is given
 * and creates one kind of view holder; each holder recomputes the progress from the trip's entries
 * every time it is bound. Tapping a row hands that trip to the listener, which must be assigned
 * before any row can be clicked.
 */
package com.garvero.airport.traveltools.packinglist

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny
import com.garvero.airport.common.PackingList
import com.garvero.airport.common.PackingListItemType
import com.garvero.airport.databinding.RowListPackingTripsBinding

import org.threeten.bp.format.DateTimeFormatter

class PackingListRecyclerAdapter(private val items: ArrayList<PackingList>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Gives day and abbreviated month, e.g. a 5 March start and 12 March end show as "05 Mar - 12
     * Mar".
     */
    val dfDayMonth = DateTimeFormatter.ofPattern("dd MMM")!!
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before rows become clickable.
     */
    lateinit var listener: PackingListHomeListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PackingListHomeViewHolder(RowListPackingTripsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PackingListHomeViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as PackingListHomeViewHolder).bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PackingListHomeViewHolder(private val binder: RowListPackingTripsBinding) : RecyclerView.ViewHolder(binder.root) {

        fun bindData(item: PackingList) {
            binder.packListRowTripName.text = item.title
            val dates = String.format("%s - %s", dfDayMonth.format(item.startDate), dfDayMonth.format(item.endDate))
            binder.packListRowTripDates.text = dates

            // Only LIST_ITEM entries count towards the progress; others are headers
            val (checked, total) = item.items.foldIndexed(Pair(0, 0)) { _, acc, listItem ->
                val checked = if(listItem.type == PackingListItemType.LIST_ITEM && listItem.isChecked) {
                    acc.first + 1
                } else {
                    acc.first
                }
                var total = acc.second
                if(listItem.type == PackingListItemType.LIST_ITEM) {
                    total += 1
                }
                Pair(checked, total)
            }

            // Guarding total avoids 0/0 giving NaN for a list with only headers or no entries;
            // e.g. 3 ticked of 4 gives 75f and "3 / 4 (75%)".
            val percentage = if(total > 0) {(checked.toFloat() / total.toFloat()) * 100} else 0f
            val itemCount = String.format("%d / %d", checked, total)
            val percentText = String.format(" (%.0f%%)", percentage)

            // The count stays normal weight while the percentage is bold and white.
            val mixedDone = Spanny(itemCount, StyleSpan(Typeface.NORMAL))
                .append(percentText, StyleSpan(Typeface.BOLD), ForegroundColorSpan(Color.WHITE))
            binder.packListRowProgressText.text = mixedDone
            // toInt truncates while the text rounds, so 2 of 3 shows "(67%)" but a bar at 66.
            binder.packListRowProgressBar.progress = percentage.toInt()

            // Set on every bind so a recycled row reports the trip it currently shows.
            binder.root.setOnClickListener {
                listener.tripSelected(item)
            }
        }
    }

    interface PackingListHomeListener {
        fun tripSelected(item: PackingList)
    }

}
