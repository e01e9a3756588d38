/*
 * Row kinds in a packing list: item, category header, add-new placeholder.
 */
package com.garvero.airport.common

enum class PackingListItemType { LIST_ITEM, LIST_CATEGORY, LIST_NEWPLACEHOLDER }
