/*
 * A template item that has no checked or current quantity state, unlike a list item; order and
 * quantity default to 0.
 */
package com.garvero.airport.common

data class PackingListTemplateItem(
        var title: String = ""
) {
    var categoryID: String = ""
    var itemID: String = ""
    var displayOrder = 0
    var totalQty = 0
    var catArrIndex = 0
    var type: PackingListItemType = PackingListItemType.LIST_ITEM
}
