/*
 * Groups a city's attractions; equality uses cityID only, and places starts as an empty mutable
 * list.
 */
package com.garvero.airport.common

data class Attractions (var cityID: String = ""){
    var places: ArrayList<Attraction> = ArrayList()
    var city: String = ""
    var country: String = ""
    var countryCode: String = ""
}
