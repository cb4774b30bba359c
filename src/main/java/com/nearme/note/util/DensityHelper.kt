package com.nearme.note.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.annotation.DimenRes
import com.nearme.note.MyApplication

/** Converts sizes between pixels and dp, and reads dimensions as at the device's default display size. */
object DensityHelper {

    /** The dimension in pixels at the device's default density, whatever display size the user chose. */
    @JvmStatic
    fun getDefaultConfigDimension(@DimenRes dimenId: Int): Int {
        val resources = MyApplication.appContext.resources
        // Example: a stable density of 440 dpi gives 440 / 160 = 2.75. A 16dp dimension read at a
        // chosen density of 3.0 is 48px; 48 / 3.0 = 16dp, and 16 × 2.75 = 44px. toInt truncates.
        val defaultDensity = DisplayMetrics.DENSITY_DEVICE_STABLE / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        return (resources.getDimension(dimenId) / resources.displayMetrics.density * defaultDensity).toInt()
    }

    /**
     * Adding 0.5 rounds to the nearest whole dp for positive px, e.g. 50px at 3.0 → 16.67 + 0.5 →
     * 17.
     */
    @JvmStatic
    fun px2dip(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
