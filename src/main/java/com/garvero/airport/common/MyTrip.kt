/*
 * Pairs an untyped trip object with its type and start time; reading any field before it is set
 * throws.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime

class MyTrip {
    lateinit var trip : Any
    lateinit var tripType : MyTripsType
    lateinit var startDateTime : LocalDateTime
}
