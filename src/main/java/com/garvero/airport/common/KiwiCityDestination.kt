/*
 * Holds a destination city's ranks, counts, country and tags, and only id takes part in the
 * generated equals, hashCode and copy.
 */
package com.garvero.airport.common

import android.location.Location
import java.util.ArrayList

data class KiwiCityDestination(var id: String = "") {

    var name: String = ""
    var slug: String = ""
    var cityCode: String = ""
    var rank: Int = 0
    var globalRank: Int = 0
    var popularityScore: Int = 0
    var numAirports: Int = 0
    var numStations: Int = 0
    var numhotels: Int = 0
    var country: String = ""
    var countryCode: String = ""
    /**
     * Reading this property before it is assigned throws.
     */
    lateinit var location: Location
    var tags: java.util.ArrayList<String>  = ArrayList()
    var type: String = ""

}
