/*
 * Holds one flight's departure, arrival, airline and update fields as mutable properties, each
 * defaulting to empty, zero, false or null, except the two city references, which must be assigned
 * before they are read.
 */
package com.garvero.airport.common

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * Only scheduleType is a constructor property, so the generated equals, hashCode, toString and
 * copy use just that value, and two schedules with the same type compare equal whatever their
 * other fields hold.
 */
data class FlightSchedule(var scheduleType: String = "") {

    var isSection: Boolean = false
    var sectionTitle: String = ""
    var extra_days: Int = 0
    var status: String = ""
    var arrActual: String = ""
    var arrActualRunway: String = ""
    var arrBaggage: String = ""
    lateinit var arrCity: City
    var arrEstRunway: String = ""
    var arrEstimated: LocalDateTime? = null
    var arrGate: String = ""
    var arrIata: String = ""
    var arrScheduled: LocalDateTime? = null
    var arrTerminal: String = ""
    var arrTitle: String = ""
    var arrZonedTime: ZonedDateTime? = null

    var depActual: String = ""
    var depActualRunway: String = ""
    lateinit var depCity: City
    var depEstRunway: String = ""
    var depEstimated: LocalDateTime? = null
    var depGate: String = ""
    var depIata: String = ""
    var depScheduled: LocalDateTime? = null
    var depTerminal: String = ""
    var depTitle: String = ""
    var depZonedTime: ZonedDateTime? = null

    var airlineIata: String = ""
    var airlineIataNumber: String = ""
    var airlineName: String = ""
    var airlineNumber: String = ""

    var lastUpdated: LocalDateTime ?= null
    var durationInMinutes: Int = 0

}
