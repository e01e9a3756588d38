package com.garvero.airport.common

/** Reports to the server what the app could not resolve. The server has no endpoint for it, so it is logged. */
class WebportAPI {
    /**
     * Only writes a log line; an empty list logs the prefix with nothing after it.
     */
    fun reportMissingAirports(iatas: ArrayList<String>) {
        logd("Airports without a city: " + iatas.joinToString(","))
    }
}
