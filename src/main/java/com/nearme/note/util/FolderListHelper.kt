/*
 * Turns a panel width in pixels into a grid column count and a left/right padding. Each function
 * converts the width to dp with DensityHelper.px2dip, then tests thresholds from widest to
 * narrowest so the first match wins.
 */
package com.nearme.note.util

import android.content.Context
import com.nearme.note.MyApplication
import com.oplus.note.R

object FolderListHelper {
    private const val DP_420 = 420

    private const val DP_285 = 285

    private const val DP_300 = 300

    private const val DP_480 = 480

    private const val DP_540 = 540

    private const val DP_600 = 600

    const val SPAN_COUNT_5 = 5

    private const val SPAN_COUNT_4 = 4

    private const val SPAN_COUNT_3 = 3

    private const val DEFAULT_SPAN_COUNT = 2

    /**
     * For example, 450dp clears 420 but not 600, giving 4 columns; anything under 285dp gets 2.
     */
    fun getGridSpanCount(context: Context, panelWidth: Int): Int {
        val panelWidthDp = DensityHelper.px2dip(context, panelWidth)
        return when {
            panelWidthDp >= DP_600 -> SPAN_COUNT_5
            panelWidthDp >= DP_420 -> SPAN_COUNT_4
            panelWidthDp >= DP_285 -> SPAN_COUNT_3
            else -> DEFAULT_SPAN_COUNT
        }
    }

    /**
     * Only widths of 600dp and up get dp_8; every narrower width gets dp_24, read through the
     * application's resources rather than the passed context.
     */
    fun getGridLeftRightPadding(context: Context, panelWidth: Int): Int {
        val panelWidthDp = DensityHelper.px2dip(context, panelWidth)
        return when {
            panelWidthDp >= DP_600 -> MyApplication.application.resources.getDimensionPixelSize(R.dimen.dp_8)
            panelWidthDp >= DP_540 -> MyApplication.application.resources.getDimensionPixelSize(R.dimen.dp_24)
            panelWidthDp >= DP_480 -> MyApplication.application.resources.getDimensionPixelSize(R.dimen.dp_24)
            else -> MyApplication.application.resources.getDimensionPixelSize(R.dimen.dp_24)
        }
    }
}
