/*
 * The caller-supplied label prefixes the debug log line, so this one class can forward the result
 * of any call whose log needs a name.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class LabeledResultCallback(
    val label: String,
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "$label: onResult = $data")
        callback?.invoke(data)
    }
}
