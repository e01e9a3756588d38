/*
 * Gives RecyclerView a linear layout whose smoothScrollToPosition uses its own
 * LinearSmoothScroller instead of the default one, with a fixed per-inch speed scaled by screen
 * density.
 */
package com.garvero.airport.common

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager whose smooth scroll runs fast, so that a jump over a long list stays short. */
class SpeedyLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The return value is milliseconds per pixel: at 440 dpi it is 5 / 440 ≈ 0.011 ms, so
            // a 1000-pixel scroll takes about 11 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        /**
         * Time to scroll one inch of screen, in milliseconds.
         */
        private const val MILLISECONDS_PER_INCH = 5f
    }
}
