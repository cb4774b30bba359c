/*
 * Logs that a rewrite-insert result arrived, without its content, then forwards the string
 * unchanged to the optional progress listener, dropping it when that listener is null.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.aigc.AigcProgressListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class AiKitRewriteInsertCallback(
    callback: AigcProgressListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "onAiKitRewriteInsert: onResult")
        callback?.invoke(data)
    }
}
