/*
 * One packing list category; equality compares only the title, and display order starts at 1.
 */
package com.garvero.airport.common

data class PackingListCategory(
        var title: String = ""
) {
    var categoryID: String = ""
    var displayOrder = 1
    var isCollapsed = false
}
