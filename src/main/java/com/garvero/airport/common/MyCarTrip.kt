/*
 * Stores a saved rental car booking; tripType is fixed to RENTALCAR.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime

class MyCarTrip{

    val tripType = MyTripsType.RENTALCAR
    var rowid: Long = 0
    var carName:String =""
    var reservationNo:String = ""
    lateinit var pickupDate: LocalDateTime
    lateinit var dropoffDate: LocalDateTime
    lateinit var city: City
    var notes:String = ""

    /**
     * Lets callers check dropoffDate before reading it, since reading an unassigned lateinit
     * property throws.
     */
    fun isDropoffDateInitialized() = ::dropoffDate.isInitialized

    fun isCityInitialized() = ::city.isInitialized

}
