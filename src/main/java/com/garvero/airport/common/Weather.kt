/*
 * One weather report for an iata: temperatures in temperatureFormat's unit (Celsius by default),
 * icon, status and two text lines.
 */
package com.garvero.airport.common

class Weather(var iata: String = "") {
    var temp = 0.0
    var tempMin = 0.0
    var tempMax = 0.0
    var temperatureFormat = TemperatureFormat.CELSIUS
    var iconID = ""
    var statusCode = ""
    var title = ""
    var subTitle = ""
}
