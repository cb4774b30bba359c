/*
 * Reports widths in pixels. The display's width comes from a context's resources. The activity
 * window's width comes from the window manager where the platform offers it, with the display
 * width used on older versions or without an activity.
 */
package com.nearme.note.util

import android.app.Activity
import android.content.Context
import android.os.Build
import com.nearme.note.MyApplication

/**
 * Sizes of the screen and of the app's window.
 */
object ScreenUtil {
    /** The width of the screen in pixels. */
    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context = MyApplication.appContext): Int = context.resources.displayMetrics.widthPixels

    /** The width of the activity's window in pixels (the app's part of a split screen). */
    @JvmStatic
    fun getMineScreenWidth(activity: Activity?): Float {
        activity ?: return getScreenWidth().toFloat()
        // Before Android 11 (R), window metrics aren't available, so the width from the activity's
        // resources is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return getScreenWidth(activity).toFloat()
        return activity.windowManager.currentWindowMetrics.bounds.width().toFloat()
    }
}
