/*
 * Stores a saved flight booking; call the two checkers before reading the lateinit fields, since
 * an unassigned read throws.
 */
package com.garvero.airport.common

class MyFlightTrip {
    var pnr:String = ""
    var isTrackable: Boolean = false
    var rowid: Long = 0

    lateinit var airlineInfo: AirlineInfo
    lateinit var flightInfo: FlightSchedule

    fun isAirlineInfoInitialised() = ::airlineInfo.isInitialized

    fun isFlightInfoInitialised() = ::flightInfo.isInitialized
}
