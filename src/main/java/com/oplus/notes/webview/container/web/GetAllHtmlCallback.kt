/*
 * Receives the editor's full HTML, logs just its character count so log lines stay short, and
 * forwards the HTML to the callback.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class GetAllHtmlCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "getAllHTML result:${data.length}")
        callback?.invoke(data)
    }
}
