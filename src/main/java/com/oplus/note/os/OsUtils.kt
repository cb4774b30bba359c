package com.oplus.note.os

import android.content.Context
import android.content.pm.PackageManager

/** The kind of device the app runs on. */
object OsUtils {
    private const val PAD_SMALLEST_WIDTH_DP = 600

    @JvmStatic
    fun isPadDevice(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP

    @JvmStatic
    fun isFoldDevice(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
}
