/*
 * Shows a mixed list of trips in a RecyclerView, with a separate row layout for flights, hotels
 * and rental cars. getItemViewType maps each MyTrip's tripType to a layout id, onCreateViewHolder
 * inflates the matching binding into an inner view holder, and onBindViewHolder casts both the
 * holder and the wrapped trip to the matching kind before calling bind. The inner holders share
 * the adapter's formatters and its listener, so listener must be assigned before any row is tapped
 * or the lateinit access throws.
 */
package com.garvero.airport.mytrips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvero.airport.R
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.MyTrip
import com.garvero.airport.common.MyTripsType
import com.garvero.airport.databinding.RowListMytripsBinding
import com.garvero.airport.databinding.RowListMytripsCarBinding
import com.garvero.airport.databinding.RowListMytripsHotelBinding
import org.threeten.bp.format.DateTimeFormatter

class ListTripsRecyclerAdapter (private val items: ArrayList<MyTrip>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only inside the row click lambdas, so leaving it unset fails at the first tap, not at
     * binding.
     */
    lateinit var listener: ListTripsListener

    /**
     * Twelve-hour clock with an AM/PM marker, so 14:05 is shown as 02:05 PM; month, day and marker
     * text follow the default locale.
     */
    val dateTimeFull: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
    val dfMonth: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM")
    /**
     * Abbreviated month name and zero-padded day of month.
     */
    val dfDay  : DateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd")
    /**
     * Adds the abbreviated weekday before the month and day, used for check-in, check-out, pickup
     * and drop-off lines.
     */
    val dfDayWeek  : DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM dd")

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder treats any value other than
     * the first two as the car layout.
     */
    private val LAYOUT_FLIGHT_TRIP = 1
    private val LAYOUT_HOTEL_TRIP  = 2
    private val LAYOUT_CAR_TRIP    = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            LAYOUT_FLIGHT_TRIP -> MyTripsListFlightTripViewHolder(
                RowListMytripsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            LAYOUT_HOTEL_TRIP -> MyTripsListHotelTripViewHolder(
                RowListMytripsHotelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> MyTripsListCarTripViewHolder(
                RowListMytripsCarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when (item.tripType) {
            MyTripsType.FLIGHT -> LAYOUT_FLIGHT_TRIP
            MyTripsType.HOTEL  -> LAYOUT_HOTEL_TRIP
            MyTripsType.RENTALCAR -> LAYOUT_CAR_TRIP
            else -> LAYOUT_FLIGHT_TRIP // unknown types fall back to the flight layout
        }
    }

    /**
     * The branch order mirrors getItemViewType, so each cast meets the holder type created for
     * that trip type; the trip object must also be the matching concrete class or the cast throws.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (item.tripType == MyTripsType.FLIGHT) {
            val holder = viewHolder as MyTripsListFlightTripViewHolder
            holder.bind(item.trip as MyFlightTrip)
        } else if (item.tripType == MyTripsType.HOTEL) {
            val holder = viewHolder as MyTripsListHotelTripViewHolder
            holder.bind(item.trip as MyHotelTrip)
        } else if (item.tripType == MyTripsType.RENTALCAR) {
            val holder = viewHolder as MyTripsListCarTripViewHolder
            holder.bind(item.trip as MyCarTrip)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyTripsListFlightTripViewHolder(private val binder: RowListMytripsBinding) :
        RecyclerView.ViewHolder(binder.root) {

        fun bind(item: MyFlightTrip) {
            // The !! on depScheduled and arrScheduled throws if either scheduled time is null.
            binder.myflightsListRowDepDate.text  = item.flightInfo.depScheduled!!.format(dfDay)
            binder.myflightsListRowDepIata.text  = item.flightInfo.depIata
            binder.myflightsListRowArrIata.text  = item.flightInfo.arrIata
            if (item.flightInfo.depCity.city == "") {
                binder.myflightsListRowDepCity.text = ""
            } else {
                binder.myflightsListRowDepCity.text  = item.flightInfo.depCity.city
            }
            binder.myflightsListRowDepTime.text  = item.flightInfo.depScheduled!!.format(dateTimeFull)
            if (item.flightInfo.arrCity.city == "") {
                binder.myflightsListRowArrCity.text = ""
            } else {
                binder.myflightsListRowArrCity.text  = item.flightInfo.arrCity.city
            }
            binder.myflightsListRowArrTime.text  = item.flightInfo.arrScheduled!!.format(dateTimeFull)
            // Joins airline code and flight number with one space, so code XY and number 123 give
            // XY 123.
            binder.myflightsListRowAirlineNum.text = String.format("%s %s",
                                                                   item.airlineInfo.iata,
                                                                   item.airlineInfo.flightNumber)
            // Glide loads the logo asynchronously into the image view and shows the plane drawable
            // if loading fails.
            Glide.with(binder.root.context)
                .load(item.airlineInfo.logoUrl)
                .error(R.drawable.ic_plane_vertical)
                .into(binder.myflightsListRowAirlineLogo)

            // Set again on every bind so a recycled row reports the trip it now shows, not the one
            // it showed before.
            binder.root.setOnClickListener {
                listener.flightSelected(item)
            }
        }
    }

    inner class MyTripsListHotelTripViewHolder(private val binder: RowListMytripsHotelBinding) :
        RecyclerView.ViewHolder(binder.root) {

        fun bind(item: MyHotelTrip) {
            // The check-in date fills two views: a short month-day header and a weekday form in
            // the detail line.
            binder.mytripsListHotelStartDate.text = item.checkinDate.format(dfDay)
            binder.mytripsListHotelTitle.text = item.hotelName
            binder.mytripsListHotelCity.text = item.city.cityTitle()
            binder.mytripsListHotelCheckinDate.text = item.checkinDate.format(dfDayWeek)
            binder.mytripsListHotelCheckoutDate.text = item.checkoutDate.format(dfDayWeek)
            binder.root.setOnClickListener {
                listener.hotelSelected(item)
            }

        }
    }
    inner class MyTripsListCarTripViewHolder(private val binder: RowListMytripsCarBinding) :
        RecyclerView.ViewHolder(binder.root) {

        fun bind(item: MyCarTrip) {
            // Same layout logic as the hotel row, with pickup and drop-off in place of check-in
            // and check-out.
            binder.mytripsListCarStartDate.text = item.pickupDate.format(dfDay)
            binder.mytripsListCarTitle.text = item.carName
            binder.mytripsListCarCity.text = item.city.cityTitle()
            binder.mytripsListCarPickupDate.text = item.pickupDate.format(dfDayWeek)
            binder.mytripsListCarDropoffDate.text = item.dropoffDate.format(dfDayWeek)
            binder.root.setOnClickListener {
                listener.carSelected(item)
            }

        }
    }

    /**
     * Only flightSelected must be implemented; the hotel and car callbacks default to doing
     * nothing, so taps on those rows are ignored unless overridden.
     */
    interface ListTripsListener {
        fun flightSelected(item: MyFlightTrip)
        fun hotelSelected(item: MyHotelTrip) {}
        fun carSelected(item: MyCarTrip) {}
    }
}
