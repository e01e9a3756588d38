/*
 * Shows the city search results as rows and forwards the City of a tapped row to the listener. It
 * reads the list it was constructed with directly, so changes its owner makes in place appear
 * after a notify call. Each bound row shows name, country and timezone, plus a flag image found by
 * resource name.
 */
package com.garvero.airport.activities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.common.City
import com.garvero.airport.databinding.RowCitypickerBinding
import java.util.Locale

class CityPickerRecyclerAdapter(private val items: ArrayList<City>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CityPickerListener {
        fun citySelected(city: City)
    }
    /**
     * Must be set before any row is tapped; if it is unset, a click throws.
     */
    lateinit var listener : CityPickerListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CityViewHolder(RowCitypickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates CityViewHolder, so this cast holds.
        val vh = viewHolder as CityViewHolder
        val obj = items[position]
        vh.bind(obj)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This class is inner so that bind can reach the adapter's listener.
     */
    inner class CityViewHolder(private val binder: RowCitypickerBinding) : RecyclerView.ViewHolder(binder.root) {

        fun bind(city:City) {

            // The click handler is replaced on every bind, so a recycled row reports the city it
            // now shows and not an earlier one.
            binder.root.setOnClickListener {
                listener.citySelected(city)
            }

            binder.txtCity.text = city.city
            binder.txtCountry.text = city.country
            binder.txtTimezone.text = city.timezoneID

            // Flag images are mipmap resources named flag_<country code>
            val r = ("flag_" + city.countryCode.lowercase(Locale.ROOT))
            // For example, country code "GB" looks up "flag_gb". The lookup returns 0 when no such
            // resource exists, and the cleared image then stays empty.
            Glide.with(binder.root.context).clear(binder.imgFlag)
            val resourceId: Int = binder.root.context.resources.getIdentifier(r, "mipmap", binder.root.context.packageName)
            if(resourceId != 0) {
                Glide.with(binder.root.context).load(resourceId).into(binder.imgFlag)
            }

        }

    }

}
