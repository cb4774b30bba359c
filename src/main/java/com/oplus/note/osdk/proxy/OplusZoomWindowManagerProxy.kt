package com.oplus.note.osdk.proxy

import android.content.Context
import android.content.Intent

/**
 * The vendor OS's floating (zoom) window. Without the vendor OS an activity asked for in a zoom window opens as a
 * normal one in its own task.
 */
object OplusZoomWindowManagerProxy {
    @JvmStatic
    fun startZoomWindow(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
