/*
 * Turns an AigcRewriteDeleteHandler into a ResultCallback. Because the handler is stored as
 * (String) -> Unit, that handler type must be a string function. Only an onResult marker is
 * logged, not the data, and then the data is forwarded.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.nearme.note.activity.richedit.coverpaint.AigcRewriteDeleteHandler
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class AigcRewriteDeleteCallback(callback: AigcRewriteDeleteHandler?) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "onAIGCRewriteDelete: onResult")
        callback?.invoke(data)
    }
}
