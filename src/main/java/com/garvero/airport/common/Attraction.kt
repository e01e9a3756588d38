/*
 * Mutable record of one place of interest with Wikipedia details; data-class equality and hashCode
 * compare only wikidataID.
 */
package com.garvero.airport.common

import android.graphics.drawable.Drawable
import android.location.Location

/**
 * Place of interest with Wikipedia details
 */
data class Attraction (var wikidataID: String = ""){
    var title: String = ""
    var subtitle:  String = ""
    var address: String = ""
    var description: String = ""
    var distance: Double = 0.0
    var wikiUrl: String = ""
    var openedDate: String = ""
    var classification: String = ""
    var points: Int = 0
    /**
     * location and thumbImage are lateinit, so reading either before assignment throws.
     */
    lateinit var location: Location
    lateinit var thumbImage: Drawable
    var pictures: List<String> = listOf()
}
