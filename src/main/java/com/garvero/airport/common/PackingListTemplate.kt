/*
 * Holds a reusable set of template items and categories under a title; equality and hashing ignore
 * everything but the title.
 */
package com.garvero.airport.common

import java.util.ArrayList

data class PackingListTemplate(
        var title: String = ""
) {
    var templateID: String = ""
    var items: ArrayList<PackingListTemplateItem> = ArrayList()
    var categories: ArrayList<PackingListTemplateCategory> = ArrayList()
}
