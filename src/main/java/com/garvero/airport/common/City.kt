/*
 * Mutable city record whose cityTitle joins its non-empty names; equality compares only cityId.
 */
package com.garvero.airport.common

import android.location.Location

data class City (var cityId: String = ""){
    var city: String = ""
    var state: String = ""
    var country: String = ""
    var countryCode: String = ""
    var timezoneID: String = ""
    var cityIata: String = ""
    var geoNameId: String = ""
    var internal_rowid: Long = 0
    lateinit var location: Location

    /**
     * Appends each non-empty part capitalized, with ", " before state and country; e.g. city
     * "paris", state "", country "france" gives "Paris, France".
     */
    fun cityTitle(): String{
        var cityTitle = ""
        cityTitle += if (city != "") city.capitalize() else ""
        cityTitle += if (state != "") ", " + state.capitalize() else ""
        cityTitle += if (country != "") ", " + country.capitalize()else ""
        return cityTitle
    }

    /**
     * Lets callers check location first, because reading an unset lateinit location throws.
     */
    fun isLocationInitialized(): Boolean{
        return ::location.isInitialized
    }
}
