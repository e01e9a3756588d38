/*
 * Mutable holder for an airline's codes, links, phone and logo; data-class equality and hashCode
 * use only iata, the one constructor property.
 */
package com.garvero.airport.common

data class AirlineInfo (var iata: String = ""){
    var title: String = ""
    var icao: String = ""
    var url: String = ""
    var phone: String = ""
    var flightStatusUrl: String = ""
    var webCheckinUrl: String = ""
    var flightNumber: String = ""
    var logoUrl: String = ""
}
