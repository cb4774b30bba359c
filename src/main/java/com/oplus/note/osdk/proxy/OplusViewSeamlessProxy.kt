package com.oplus.note.osdk.proxy

import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * The vendor OS's seamless animation from a pressed list row into the page that it opens. This
 * system has no such animation: a row that asks for it is told no, and opens its page plainly.
 */
object OplusViewSeamlessProxy {
    const val viewSeamlessOpenKey = "view_seamless_open"
    const val bundleColorKey = "view_seamless_color"
    const val bundleRadiusKey = "view_seamless_radius"

    /** Asks the system to animate [parent]'s pressed row with [extras]; returns whether it will. */
    @JvmStatic
    fun setSeamlessView(parent: View, context: Context, extras: Bundle, listener: SeamlessAnimationListener): Boolean = false
}
