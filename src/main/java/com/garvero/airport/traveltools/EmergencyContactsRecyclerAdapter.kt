/*
 * Binds each Contacts row to its title, to a joined text of its non-empty phone numbers, and to a
 * click handler that passes one number to the listener. The adapter reads straight from the list
 * it was given, so the owner must notify it after changing that list. The listener must be
 * assigned before any row is clicked.
 */
package com.garvero.airport.traveltools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.common.Contacts
import com.garvero.airport.databinding.RowEmergencyContactsListBinding

class EmergencyContactsRecyclerAdapter(private val items: ArrayList<Contacts>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var listener: EmergencyContactsListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmergencyContactsViewHolder(RowEmergencyContactsListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder only ever creates
        // EmergencyContactsViewHolder.
        val item = items[position]
        (holder as EmergencyContactsViewHolder).bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class EmergencyContactsViewHolder(private val binder: RowEmergencyContactsListBinding): RecyclerView.ViewHolder(binder.root) {

        fun bind(item: Contacts) {
            binder.ecListTitle.text = item.title

            // Every non-empty number is appended, and a separator left in front by an empty first
            // slot is dropped. For phones "1","","3" the text is "1 / 3"; for "","2" it is "2".
            var numbers = item.phone1
            if (item.phone2 != "") {
                numbers = String.format("%s / %s", numbers, item.phone2)
            }

            if (item.phone3 != "") {
                numbers = String.format("%s / %s", numbers, item.phone3)
            }

            if (item.phone4 != "") {
                numbers = String.format("%s / %s", numbers, item.phone4)
            }

            if (item.phone5 != "") {
                numbers = String.format("%s / %s", numbers, item.phone5)
            }

            // When all five slots are empty, the number text is empty.
            binder.ecListNumber.text = numbers.removePrefix(" / ")

            // Dial the first non-empty number
            binder.ecListRowItem.setOnClickListener {
                var finalNumber = item.phone1
                if (finalNumber == "") {
                    finalNumber = item.phone2
                }

                if (finalNumber == "") {
                    finalNumber = item.phone3
                }

                if (finalNumber == "") {
                    finalNumber = item.phone4
                }

                if (finalNumber == "") {
                    finalNumber = item.phone5
                }

                // When all five slots are empty, the listener receives the empty string.
                listener.callNumber(finalNumber)
            }
        }
    }

    interface EmergencyContactsListener {
        /**
         * The default body does nothing, so an implementer that does not override it ignores row
         * clicks.
         */
        fun callNumber(number: String) {}
    }
}
