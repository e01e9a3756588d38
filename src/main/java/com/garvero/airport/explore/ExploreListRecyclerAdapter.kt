/*
 * Binds a list of Attraction items to row views and passes taps to a listener. onCreateViewHolder
 * inflates a row binding, and onBindViewHolder fills it from the item at that position. Each row's
 * click then calls listener.placeSelected. The listener is lateinit, so it must be set before any
 * row is clicked, and the items list is kept as the reference passed in.
 */
package com.garvero.airport.explore

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.common.Attraction
import com.garvero.airport.databinding.RowExploreListBinding
import java.util.ArrayList
import java.util.Locale

class ExploreListRecyclerAdapter(private val items: ArrayList<Attraction>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var listener: ExploreListListener

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {

        val binder = RowExploreListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ExploreListViewHolder(binder)

    }

    /**
     * The cast below holds because onCreateViewHolder only creates ExploreListViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (viewHolder as ExploreListViewHolder).bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ExploreListViewHolder(private val binder: RowExploreListBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item: Attraction) {
            binder.exploreListPlaceTitle.text = item.title
            // capitalize upper-cases only the first character, so "a museum" becomes "A museum".
            binder.exploreListPlaceSubtitle.text = item.description.capitalize(Locale.ROOT)
            binder.exploreListPlaceAddress.text = item.address
            binder.exploreListPlaceClass.text = item.classification
            try {
                // Only an exception thrown here leads to the remote load below.
                binder.exploreListPlaceThumb.setImageDrawable(item.thumbImage)
            } catch (e: Exception) {
                // No cached thumbnail: load it from the remote assets folder instead
                val thumbUrl = if (item.pictures.isNotEmpty()) {
                    "http://www.app-host.example//assets/explore/" + item.pictures[0].replace(".", "_thumb.")
                } else ""
                // The first picture name gets "_thumb" before its dot, so "tower.jpg" becomes
                // "tower_thumb.jpg".
                Glide.with(binder.root.context)
                    .load(thumbUrl)
                    .into(binder.exploreListPlaceThumb)
            }
            // The click handler is set again on every bind, so a recycled row reports its current
            // item.
            binder.root.setOnClickListener {
                listener.placeSelected(item)
            }
        }
    }

    /**
     * Implemented by AttractionsList, which sets itself as the listener in loadList.
     */
    public interface ExploreListListener {
        fun placeSelected(item: Attraction)
        fun thumbDownloaded(resource: Drawable, position: Int)
    }
}
