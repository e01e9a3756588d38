/*
 * Holds one count per star level, one to five, for an iata.
 */
package com.garvero.airport.common

class Ratings(var iata: String = "") {
    var oneStarCount = 0
    var twoStarCount = 0
    var threeStarCount = 0
    var fourStarCount = 0
    var fiveStarCount = 0
}
