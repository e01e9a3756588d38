/*
 * Fills a RecyclerView grid of sub-links. Each SubLink in the list gets one inflated grid cell,
 * with its icon and label chosen by its type, and tapping a cell passes that SubLink to the
 * listener. The adapter only reads the list: it looks items up by position and reports its size.
 * The listener is lateinit, so it must be set before the first tap, or the click throws
 * UninitializedPropertyAccessException.
 */
package com.garvero.airport.airport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.SubLink
import com.garvero.airport.common.SubLinkType
import com.garvero.airport.databinding.GridSublinkItemBinding
import java.util.ArrayList

class AirportHomeSubLinksAdapter(private val items: ArrayList<SubLink> ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback for cell taps. It receives the same SubLink object that was bound to the tapped
     * cell.
     */
    interface AirportHomeSubLinksListener {
        fun subMenuSelected(item: SubLink)
    }

    /**
     * Each click handler reads this property when the tap happens, so assigning a new listener
     * later also affects cells that are already bound.
     */
    lateinit var listener: AirportHomeSubLinksListener

    /**
     * Every cell uses the same layout, so viewType is ignored. The binding is inflated with
     * attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        return SubLinksViewHolder(GridSublinkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false ))
    }

    /**
     * Every holder comes from onCreateViewHolder above, so the cast to SubLinksViewHolder always
     * succeeds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val link = items[position]
        (holder as SubLinksViewHolder).bind(link)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Declared inner so that the click handlers set in bind can reach the adapter's listener.
     */
    inner class SubLinksViewHolder(private val binder : GridSublinkItemBinding) : RecyclerView.ViewHolder(binder.root) {

        /**
         * Runs again each time a recycled holder is given a new position. Each branch below
         * overwrites both the image and the label, and setOnClickListener replaces the previous
         * handler instead of adding another one.
         */
        fun bind(item: SubLink) {
            when (item.type) {

                SubLinkType.PHONE -> {
                    // Glide ties the load to the cell's context. Loading into the same ImageView
                    // again cancels that view's earlier request, so a recycled cell does not end
                    // up showing a late image meant for its previous item.
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_phone_call)
                            .into(binder.gridSubLinkImage)
                    // getText keeps any styling stored in the string resource, unlike getString,
                    // which returns plain text.
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.phone)
                }

                SubLinkType.NEXTFLIGHT -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_next_flight)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.nextflight)
                }

                SubLinkType.BOOKFLIGHTS -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_supermarket)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.bookflights)
                }

                SubLinkType.TOPDESTINATIONS -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_destinations)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.topdestinations)
                }

                SubLinkType.EXPLORE -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_explore)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.drawer_explore)
                }

                SubLinkType.FOODSHOPS -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_foodshops)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.foodshops)
                }

                SubLinkType.LOUNGES -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_lounge_chair)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.lounges)
                }

                SubLinkType.ADDFLIGHTTRIP -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_mytrips)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.addaflighttrip)
                }

                SubLinkType.NEWPACKINGLIST -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_briefcase)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.newpackinglist)
                }

                SubLinkType.DIRECTIONS -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_directions)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.directions)
                }

                SubLinkType.WEBLINK -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_www)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.website)
                }

                SubLinkType.WIKILINK -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_wikipedia)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.wikipedia)
                }

                SubLinkType.LOCATIONMAP -> {
                    Glide.with(binder.root.context)
                            .load(R.drawable.ic_pin)
                            .into(binder.gridSubLinkImage)
                    binder.gridSubLinkItemText.text = binder.root.context.resources.getText(R.string.location)
                }
            }

            // The lambda captures the item from this bind call, so after recycling a cell reports
            // the item it currently shows, not one it showed earlier.
            binder.gridSubLinkItemRoot.setOnClickListener {
                listener.subMenuSelected(item)
            }
        }
    }
}
