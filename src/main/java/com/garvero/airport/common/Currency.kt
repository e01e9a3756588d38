/*
 * Mutable currency entry with rate and a user amount; equality compares code only.
 */
package com.garvero.airport.common

data class Currency (var code: String = ""){
    var title: String = ""
    var rate: Double = 0.0
    var customAmount: Double = 0.0
    var flag_icon: String = ""
}
