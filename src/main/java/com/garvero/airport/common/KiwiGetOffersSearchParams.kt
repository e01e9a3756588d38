/*
 * Collects the inputs of a flight offer search, defaulting to a roundtrip with at most two stops.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDate

/**
 * Only triptype takes part in equals and hashCode, since the other fields sit in the body.
 */
data class KiwiGetOffersSearchParams(var triptype: String = "roundtrip"){
        var fromIata: String = ""
        var toIata: String = ""
        var fromCity: String = ""
        var toCity: String = ""
        var departureDate: LocalDate? = null
        var returnDate: LocalDate? = null  //nullable
        var adults: Int = 0
        var children: Int = 0
        var infants: Int = 0
        var cabinClass: String = ""
        var maxStops: Int = 2
        var currency: String = ""
        var locale: String = ""
        var sort: String = ""
    }
