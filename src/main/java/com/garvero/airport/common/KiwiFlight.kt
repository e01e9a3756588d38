/*
 * Holds one flight offer as mutable properties: local and UTC times, prices, endpoints and its
 * KiwiRoute legs.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime

/**
 * Only kiwiID is in the constructor, so equals, hashCode and toString use kiwiID alone.
 */
data class KiwiFlight(var kiwiID: String = "") {
    var depart: LocalDateTime? = null
    var arrive: LocalDateTime? = null
    var departUTC: LocalDateTime? = null
    var arriveUTC: LocalDateTime? = null
    var duration: Int = 0
    var distance: Double = 0.0
    var stops: Int = 0
    /**
     * Reading fromCity or toCity before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fromCity: City
    lateinit var toCity: City
    var fromIata: String = ""
    var toIata: String = ""
    var price: Int = 0
    //Euro values
    var priceEUR: Int = 0
    var routes = arrayListOf<KiwiRoute>()

    var deepLink: String = ""
    var routeString: String = ""

    var currency =""

    var open: String = "inside"
}
