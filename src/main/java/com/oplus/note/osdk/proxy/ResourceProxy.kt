package com.oplus.note.osdk.proxy

import android.content.Context

/**
 * Dimensions that the vendor system scales for its display modes; this system has none, so the
 * app's own value applies (null).
 */
object ResourceProxy {
    @JvmStatic
    fun getDimension(resId: Int, context: Context, unit: Int): Float? = null
}
