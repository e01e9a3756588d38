/*
 * A template category; unlike a list category, its display order starts at 0.
 */
package com.garvero.airport.common

data class PackingListTemplateCategory(
        var title: String = ""
) {
    var categoryID: String = ""
    var displayOrder = 0
}
