/*
 * Shows autocomplete suggestions of one kind in a RecyclerView: airlines, airports, cities,
 * currencies or packing-list template names. The stype value picks both the row layout made in
 * onCreateViewHolder and the cast done in onBindViewHolder, so each entry in items must be of the
 * class that matches stype, or the cast throws ClassCastException. Each view holder fills its row
 * from one item and sets a click handler that passes that item to listener.
 */
package com.garvero.airport.activities

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.AirlineInfo
import com.garvero.airport.common.AirportInfo
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.City
import com.garvero.airport.common.Currency
import com.garvero.airport.common.PackingListTemplateName
import com.garvero.airport.databinding.RowAutocompleteAirlineBinding
import com.garvero.airport.databinding.RowAutocompleteAirportBinding
import com.garvero.airport.databinding.RowAutocompleteCityBinding
import com.garvero.airport.databinding.RowAutocompleteCurrencyBinding
import com.garvero.airport.databinding.RowAutocompletePackingtemplateBinding

import java.util.Locale

class AutoCompleteRecyclerAdapter(
    private val items: ArrayList<Any>,
    var stype: AutoCompleteType
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned by the caller; it must be set before any row is clicked, because reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: autoCompleteListener

    /**
     * viewType is ignored, since getItemViewType is not overridden; the layout depends only on
     * stype, and any value not matched above falls to the packing-template row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (stype === AutoCompleteType.AIRLINE) {
            AirlineViewHolder(
                RowAutocompleteAirlineBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else if (stype == AutoCompleteType.AIRPORT) {
            AirportViewHolder(
                RowAutocompleteAirportBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else if (stype == AutoCompleteType.CITY) {
            CityViewHolder(
                RowAutocompleteCityBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else if (stype == AutoCompleteType.CURRENCY) {
            CurrencyViewHolder(
                RowAutocompleteCurrencyBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            PackingListTemplateViewHolder(
                RowAutocompletePackingtemplateBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * Casts both the holder and the item to the classes for stype, so the holder made in
     * onCreateViewHolder and the data type have to agree.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (stype === AutoCompleteType.AIRLINE) {
            val airlineViewHolder = viewHolder as AirlineViewHolder
            airlineViewHolder.bind(item as AirlineInfo)
        } else if (stype === AutoCompleteType.AIRPORT) {
            val airportViewHolder = viewHolder as AirportViewHolder
            airportViewHolder.bind(item as AirportInfo)
        } else if (stype === AutoCompleteType.CITY) {
            val cityViewHolder = viewHolder as CityViewHolder
            cityViewHolder.bind(item as City)
        } else if (stype === AutoCompleteType.CURRENCY) {
            val currencyViewHolder = viewHolder as CurrencyViewHolder
            currencyViewHolder.bind(item as Currency)
        } else if (stype === AutoCompleteType.PACKINGTEMPLATE) {
            val packingTemplateViewHolder = viewHolder as PackingListTemplateViewHolder
            packingTemplateViewHolder.bind(item as PackingListTemplateName)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * item is the data object bound to the clicked row, passed as Any?, so the receiver casts it
     * back to the class that matches stype.
     */
    interface autoCompleteListener {
        fun itemSelected(item: Any?)
    }

    inner class AirlineViewHolder(private val binder: RowAutocompleteAirlineBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item: AirlineInfo) {
            // Builds the logo image address from the airline's IATA code; Glide loads it
            // asynchronously, and a new load into the same view replaces any earlier request for a
            // recycled row.
            val url = "https://images.kiwi.com/airlines/128/" + item.iata + ".png"
            Glide.with(binder.root.context).load(url).into(binder.imgLogo)
            // For example, title "Sample Air" and iata "SA" give "Sample Air (SA)".
            binder.txtAirlineName.text = String.format("%s (%s)", item.title, item.iata)

            // The lambda captures this item, so rebinding a recycled row swaps in a handler for
            // the new item.
            binder.root.setOnClickListener { v -> listener.itemSelected(item) }
        }
    }

    inner class AirportViewHolder(private val binder: RowAutocompleteAirportBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item: AirportInfo) {
            binder.txtAutocompleteAirportIata.text = item.iata
            binder.txtAutocompleteAirportTitle.text = item.title
            // The third line shows the text from the airport's city object, formatted by its
            // cityTitle().
            binder.txtAutocompleteAirportCity.text = item.city.cityTitle()

            binder.root.setOnClickListener { v -> listener.itemSelected(item) }
        }
    }

    inner class CityViewHolder(private val binder: RowAutocompleteCityBinding) :
        RecyclerView.ViewHolder(binder.root) {
        @SuppressLint("DiscouragedApi")
        fun bind(item: City) {
            binder.txtAutocompleteCityTitle.text = item.city
            binder.txtAutocompleteCitySubtitle.text = item.cityTitle()

            // Cancels any pending flag load for this view and empties it before the new flag is
            // looked up.
            Glide.with(binder.root.context).clear(binder.autocompleteCityLogo)
            if (item.countryCode != "") {
                // Flag icons are looked up by name among the mipmap resources
                val icon = "flag_" + item.countryCode.lowercase(Locale.ROOT)
                val resourceId: Int = itemView.context.resources.getIdentifier(
                    icon,
                    "mipmap", itemView.context.packageName
                )
                // getIdentifier returns 0 when no mipmap has that name. The image cleared above
                // then stays empty, so a recycled row never shows the previous city's flag.
                if (resourceId != 0) {
                    Glide.with(binder.root.context).load(resourceId).into(binder.autocompleteCityLogo)
                }
            }

            binder.root.setOnClickListener { v -> listener.itemSelected(item) }
        }
    }

    inner class CurrencyViewHolder(private val binder: RowAutocompleteCurrencyBinding) :
        RecyclerView.ViewHolder(binder.root) {
        @SuppressLint("DiscouragedApi")
        fun bind(item: Currency) {
            // With an empty flag_icon the dummy flag is shown, and the name text is set for every
            // currency, so a recycled row never keeps the previous currency's flag and label.
            if (item.flag_icon != "") {
                // Unlike the city row, flag_icon is appended as given, without lowercasing, so it
                // must already match the resource name.
                val icon = "flag_" + item.flag_icon
                val resourceId: Int = binder.root.context.resources.getIdentifier(
                    icon,
                    "mipmap", itemView.context.packageName
                )

                if (resourceId != 0) {
                    Glide.with(binder.root.context).load(resourceId).into(binder.autocompleteCurFlag)
                } else {
                    Glide.with(binder.root.context).load(R.mipmap.flag_dummy).into(binder.autocompleteCurFlag)
                }
            } else {
                Glide.with(binder.root.context).load(R.mipmap.flag_dummy).into(binder.autocompleteCurFlag)
            }

            // For example, code "EUR" and title "Euro" give "EUR (Euro)".
            binder.autocompleteCurName.text = String.format("%s (%s)", item.code, item.title)

            binder.root.setOnClickListener { v -> listener.itemSelected(item) }
        }

    }

    inner class PackingListTemplateViewHolder(private val binder: RowAutocompletePackingtemplateBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item: PackingListTemplateName) {
            // Only the template title is shown; the click passes the whole PackingListTemplateName
            // to listener.
            binder.autocompleteTemplateName.text = item.title

            binder.root.setOnClickListener { v -> listener.itemSelected(item) }
        }
    }
}
