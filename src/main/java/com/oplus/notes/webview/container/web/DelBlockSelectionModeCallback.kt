/*
 * Logs only the result's length, not its text, then passes the string to the optional callback; a
 * null callback discards it.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class DelBlockSelectionModeCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "delBlockSelectionMode:${data.length}")
        callback?.invoke(data)
    }
}
