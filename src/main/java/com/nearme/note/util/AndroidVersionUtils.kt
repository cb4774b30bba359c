package com.nearme.note.util

import android.os.Build

/**
 * Checks of the Android version the app runs on.
 */
object AndroidVersionUtils {
    /**
     * API 29 and later.
     */
    @JvmStatic
    fun isHigherAndroidQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * API 33 and later.
     */
    @JvmStatic
    fun isHigherAndroidT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Android 14 (U) and later, where the back gesture can play the system's predictive animation. */
    @JvmStatic
    fun isHigherAndroidBak(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
