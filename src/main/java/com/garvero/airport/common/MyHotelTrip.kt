/*
 * Holds one hotel booking; its trip type is fixed to hotel. City and checkout date start unset,
 * and reading them then throws, so callers test them with the two checks first.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime

class MyHotelTrip {
    val tripType: MyTripsType = MyTripsType.HOTEL
    var rowid: Long = 0

    var hotelName: String = ""
    var reservationNo: String = ""
    lateinit var city: City
    var notes = ""

    /**
     * There is no check for this field, so it must be set before it is read.
     */
    lateinit var checkinDate: LocalDateTime
    lateinit var checkoutDate : LocalDateTime

    fun isCheckoutDateInitialized(): Boolean {
        return this::checkoutDate.isInitialized
    }

    fun isCityInitialized(): Boolean {
        return this::city.isInitialized
    }
}
