/*
 * Wraps an optional lambda and a WebViewProxy to answer the setEditorScale call.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to setEditorScale, with the scale of [proxy] now, and hands it on. */
class EditorScaleCallback(val proxy: WebViewProxy, val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        // proxy.scale is read when the reply arrives, so the log shows the scale at that moment
        // rather than at the call.
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "setEditorScale(${proxy.scale}): onResult = $data")
        callback?.invoke(data)
    }
}
