/*
 * Forwards the set-panel-height result to the callback after logging just its length; when the
 * callback is null nothing else happens.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SetPanelHeightCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "setPanelHeight result:${data.length}")
        callback?.invoke(data)
    }
}
