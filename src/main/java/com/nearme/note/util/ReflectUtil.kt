package com.nearme.note.util

import android.content.Context
import android.content.Intent

/** Starting the app's services from a receiver. */
object ReflectUtil {
    /**
     * Starts the service of [intent]; from Android O on a start from the background must be a
     * foreground start ([foreground]).
     */
    @JvmStatic
    fun startForegroundServiceIfNeeded(context: Context, intent: Intent, foreground: Boolean) {
        if (foreground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The service must then call startForeground within a few seconds or the system treats
            // it as a failure; below O, startService is used anyway.
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
