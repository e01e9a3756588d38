/*
 * Shows each Currency as a row with its code, title, an amount with two decimals and a flag, and
 * reports a tapped row to the TopCurrenciesListener. Rows read the list by position at bind time,
 * and each bind sets a new click handler.
 */
package com.garvero.airport.traveltools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.common.Currency
import com.garvero.airport.databinding.RowTopCurrenciesBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * The converter's list of top currencies, each with the amount converted from the chosen currency.
 * Reads the caller's list directly, so changes there appear after notifyDataSetChanged.
 */
class TopCurrenciesRecyclerAdapter(private val items: ArrayList<Currency>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set through setListener before any row is tapped; the click reads it at that moment
     * and throws if it was never set.
     */
    private lateinit var listener: TopCurrenciesListener

    fun setListener(listener: TopCurrenciesListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopCurrencyViewHolder(RowTopCurrenciesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopCurrencyViewHolder).bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class TopCurrencyViewHolder(private val binder: RowTopCurrenciesBinding) : RecyclerView.ViewHolder(binder.root) {

        fun bind(item: Currency) {
            binder.curListCode.text = item.code
            binder.curListTitle.text = item.title
            val format = NumberFormat.getInstance()
            // Setting both minimum and maximum to 2 fixes the decimals: 3.5 shows as 3.50 and
            // 1234.567 rounds to two places, with grouping and separators from the default locale.
            format.minimumFractionDigits = 2
            format.maximumFractionDigits = 2
            binder.curListAmount.text = format.format(item.customAmount)

            val ctx = binder.root.context
            // Example: a flag_icon of "EUR" becomes the mipmap name flag_eur; getIdentifier
            // returns 0 when no such resource exists.
            val resourceId = ctx.resources.getIdentifier("flag_" + item.flag_icon.lowercase(Locale.ROOT), "mipmap", ctx.packageName)
            if (resourceId != 0) {
                Glide.with(ctx).load(resourceId).into(binder.curListFlag)
            } else {
                // A recycled holder may still show an earlier row's flag, so the image is cleared
                // when no flag is found.
                binder.curListFlag.setImageDrawable(null)
            }

            binder.root.setOnClickListener { listener.currencySelected(item) }
        }
    }

    interface TopCurrenciesListener {
        fun currencySelected(currency: Currency)
    }
}
