package com.oplus.note.os

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Phones keep the screens upright; tablets and unfolded screens (600dp and wider) turn freely.
 */
object ScreenOrientationHelper {
    private const val LARGE_SCREEN_DP = 600

    @JvmStatic
    fun setScreenOrientation(activity: Activity) {
        val large = activity.resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_DP
        val orientation = if (large) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (activity.requestedOrientation != orientation) {
            activity.requestedOrientation = orientation
        }
    }
}
