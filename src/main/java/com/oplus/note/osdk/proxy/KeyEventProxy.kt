package com.oplus.note.osdk.proxy

import android.content.Context

/**
 * Hardware key presses (such as the power key) while the app's alert shows, through the system's
 * key event service; this system has none, so nothing registers.
 */
object KeyEventProxy {
    @JvmField
    val callbacks = LinkedHashMap<Any, Context>()

    @JvmStatic
    fun registerKeyEvent(context: Context, callback: Any?): Boolean = false
}
