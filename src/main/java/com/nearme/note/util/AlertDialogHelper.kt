package com.nearme.note.util

import android.content.Context
import android.view.Gravity

/**
 * Where a bottom alert dialog stands and how it comes in: at the bottom of a phone's screen, sliding
 * up; in the middle of a wide screen (600dp and wider), with the window's own animation.
 */
object AlertDialogHelper {
    private const val WIDE_SCREEN_DP = 600

    /**
     * smallestScreenWidthDp doesn't change with rotation, so a phone held in landscape still
     * counts as narrow.
     */
    private fun isWide(context: Context) = context.resources.configuration.smallestScreenWidthDp >= WIDE_SCREEN_DP

    @JvmStatic
    fun getBottomAlertDialogWindowGravity(context: Context): Int =
        if (isWide(context)) Gravity.CENTER else Gravity.BOTTOM

    /**
     * 0 sets no animation style of its own, leaving the window's default.
     */
    @JvmStatic
    fun getBottomAlertDialogWindowAnimStyle(context: Context): Int =
        if (isWide(context)) 0 else android.R.style.Animation_InputMethod
}
