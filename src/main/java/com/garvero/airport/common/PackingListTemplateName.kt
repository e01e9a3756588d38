/*
 * Pairs a template title with its ID for lookup.
 */
package com.garvero.airport.common

data class PackingListTemplateName(
        var title: String = ""
) {
    var templateID: String = ""

    /**
     * Returns only the title, so anything that shows this object through toString displays just
     * the name.
     */
    override fun toString(): String {
        return title
    }
}
