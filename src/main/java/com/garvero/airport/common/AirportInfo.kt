/*
 * Mutable airport record; equality compares only iata, not title, icao or city.
 */
package com.garvero.airport.common

data class AirportInfo (var iata: String = ""){
    var title: String = ""
    var icao: String = ""
    /**
     * Reading city before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var city: City
}
