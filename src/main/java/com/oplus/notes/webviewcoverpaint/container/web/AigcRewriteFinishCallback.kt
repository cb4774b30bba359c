/*
 * Wraps an optional string callback as a ResultCallback for the rewrite-finish reply. It logs only
 * an onResult marker, never the data, and then forwards the data when a callback is present.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class AigcRewriteFinishCallback(callback: ((String) -> Unit)?) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "onAIGCRewriteFinish: onResult")
        callback?.invoke(data)
    }
}
