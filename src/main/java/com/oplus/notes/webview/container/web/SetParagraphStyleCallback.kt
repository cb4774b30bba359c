/*
 * Logs the length of the paragraph style result and hands the string to the optional callback
 * without parsing or changing it.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SetParagraphStyleCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "setParagraphStyle:${data.length}")
        callback?.invoke(data)
    }
}
