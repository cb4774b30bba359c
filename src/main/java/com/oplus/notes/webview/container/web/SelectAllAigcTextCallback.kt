/*
 * Logs only the length of the selected AIGC text, keeping its content out of the logs, then
 * forwards it to the callback.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SelectAllAigcTextCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "selectAllAigcText result:${data.length}")
        callback?.invoke(data)
    }
}
