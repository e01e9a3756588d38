/*
 * Displays city destinations in a RecyclerView. onCreateViewHolder inflates one row per holder,
 * onBindViewHolder picks the item by position, and bindPlace fills texts, loads the photo with
 * Glide and forwards row taps to listener.
 */
package com.garvero.airport.airport

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.garvero.airport.common.KiwiCityDestination
import com.garvero.airport.common.cityPhotoWideURL
import com.garvero.airport.databinding.RowDestinationBinding
import androidx.recyclerview.widget.RecyclerView

class DestinationsRecyclerAdapter(private val items: ArrayList<KiwiCityDestination>) : RecyclerView.Adapter<DestinationsRecyclerAdapter.ViewHolder>() {
    /**
     * Must be assigned before any row is tapped, since the click handler reads it later, outside
     * bindPlace's try block.
     */
    lateinit var listener: DestinationsListener

    interface DestinationsListener {
        fun destinationSelected(item: KiwiCityDestination)
    }

     inner class ViewHolder(private val binder: RowDestinationBinding) : RecyclerView.ViewHolder(binder.root) {

        fun bindPlace(item: KiwiCityDestination) {
            // Any exception stops binding partway and is swallowed, so the row may keep stale text
            // or lack its click handler.
            try {
                // Default separator ", " turns tags ["beach", "nightlife"] into "beach,
                // nightlife".
                binder.destListTags.text = item.tags.joinToString()
                binder.destListCity.text = item.name
                binder.destListCountry.text = item.country
                binder.destListRankText.text = item.globalRank.toString()
                binder.destListRoot.setOnClickListener {
                    listener.destinationSelected(item)
                }
                Glide.with(binder.root.context).load(cityPhotoWideURL(item.id)).into(binder.destListCityImage)
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches row views itself.
        val binder = RowDestinationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bindPlace(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
