/*
 * Wraps an optional string callback as a ResultCallback. Each move-column result is logged at
 * debug level and then passed on; with a null callback it is only logged.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class MoveColumnCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "moveColumnInTable:$data")
        callback?.invoke(data)
    }
}
