/*
 * Logs the size of the forward select-all text result, then forwards the string itself; a null
 * callback leaves the result logged only.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SelectAndGetForwardAllTextCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "selectAndGetForwardAllText size:${data.length}")
        callback?.invoke(data)
    }
}
