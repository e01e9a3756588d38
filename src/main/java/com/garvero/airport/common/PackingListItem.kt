/*
 * One packing list item, tied to a category through categoryID. Equality compares only the title,
 * and quantity progress starts at 0 of 1.
 */
package com.garvero.airport.common

data class PackingListItem(
        var title: String = ""
) {
    var categoryID: String = ""
    var itemID: String = ""
    var displayOrder = 1
    var totalQty = 1
    var currentQty = 0
    var isChecked = false
    var isCollapsed = false
    var catArrIndex = 0
    var type = PackingListItemType.LIST_ITEM
}
