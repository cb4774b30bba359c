/*
 * Logs the record detail rectangle result in full, then passes the same string to an optional
 * JsHandler that is stored as a String-to-Unit function.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.JsHandler
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class RecordDetailRectCallback(
    callback: JsHandler?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "getRecordDetailRect: onResult = $data")
        callback?.invoke(data)
    }
}
