package com.garvero.airport.traveltools

/**
 * Clock display settings read by WorldClockRecyclerAdapter; WorldClock sets showAMPM from the
 * device's 12/24-hour setting.
 */
object clock_settings {
    /**
     * A single shared value: every adapter reads whatever WorldClock last set here.
     */
    var showAMPM: Boolean = false
}
