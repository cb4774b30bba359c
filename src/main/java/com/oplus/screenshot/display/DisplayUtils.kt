/*
 * Display measurements through WindowManager and resources; getDisplayRect takes window metrics
 * from API 30 on and display metrics before it.
 */
package com.oplus.screenshot.display

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import android.view.WindowMetrics

object DisplayUtils {
    /**
     * currentWindowMetrics exists only from API 30, so getDisplayRect calls this only there.
     */
    @JvmStatic
    fun getWindowMetrics(context: Context): WindowMetrics =
        context.getSystemService(WindowManager::class.java).currentWindowMetrics

    /** The height of the status bar. */
    @JvmStatic
    fun getSystemInsetHeight(context: Context): Int {
        // Reads the platform's status_bar_height dimension; when the identifier is not found, 0 is
        // returned.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotation(context: Context): Int = context.getSystemService(WindowManager::class.java).defaultDisplay.rotation

    @JvmStatic
    fun getDisplayRect(context: Context, rotation: Int): Rect =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Rect(0, 0, context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels)
        } else {
            Rect(getWindowMetrics(context).bounds)
        }
}
