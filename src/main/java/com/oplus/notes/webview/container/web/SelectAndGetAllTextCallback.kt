/*
 * Receives the text selected by select-all, logs its length alone and passes the unchanged string
 * to the callback, if one is set.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SelectAndGetAllTextCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "selectAndGetAllText result:${data.length}")
        callback?.invoke(data)
    }
}
