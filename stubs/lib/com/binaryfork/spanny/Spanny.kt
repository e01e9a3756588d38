// Stand-in for the Spanny library (com.binaryfork.spanny, not served by any registry): a SpannableStringBuilder
// whose constructor and append take the spans to set over the text they add.
package com.binaryfork.spanny

import android.text.Spanned
import android.text.SpannableStringBuilder

/**
 * Sets each span over only the text this call adds. Existing spans are left as they are.
 */
class Spanny(text: CharSequence, vararg spans: Any) : SpannableStringBuilder() {

    init {
        append(text, *spans)
    }

    fun append(text: CharSequence, vararg spans: Any): Spanny {
        val start = length
        super.append(text)
        for (span in spans) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
