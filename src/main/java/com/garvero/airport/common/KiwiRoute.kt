/*
 * Describes one flight leg: carrier, flight number, local and UTC times, and departure and arrival
 * airports.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime

/**
 * Equality compares carrier only.
 */
data class KiwiRoute(var carrier: String = "") {
    var depart: LocalDateTime? = null
    var arrive: LocalDateTime? = null
    var departUTC: LocalDateTime? = null
    var arriveUTC: LocalDateTime? = null
    var flightno: String = ""
    var airlineName: String = ""
    var depIata: String = ""
    var depCityName: String = ""
    var arrIata: String = ""
    var arrCityName: String = ""
}
