/*
 * Forwards each result straight to the optional page-finished listener with no logging at all,
 * unlike the other callbacks in this package.
 */
package com.oplus.notes.webview.container.web

import com.nearme.note.activity.richedit.webview.OnPageFinishedListener
import com.oplus.notes.webview.container.api.ResultCallback

class PassThroughCallback(
    callback: OnPageFinishedListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        callback?.invoke(data)
    }
}
