/*
 * Holds a titled packing list with its items and categories. Equality and hashing use only the
 * title, and the dates must be set before reading.
 */
package com.garvero.airport.common

import java.util.ArrayList

import org.threeten.bp.LocalDate

data class PackingList(
        var title: String = ""
) {
    var tripID: String = ""
    lateinit var startDate: LocalDate
    lateinit var endDate: LocalDate
    var items: ArrayList<PackingListItem> = ArrayList()
    var categories: ArrayList<PackingListCategory> = ArrayList()
}
