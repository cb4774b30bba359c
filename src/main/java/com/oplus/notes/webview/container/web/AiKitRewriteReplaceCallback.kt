/*
 * Logs a debug line for a rewrite-replace result and hands the string as-is to the optional
 * callback; with a null callback the result is only logged.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.aigc.AigcCallback
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class AiKitRewriteReplaceCallback(
    callback: AigcCallback?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "onAiKitRewriteReplace: onResult")
        callback?.invoke(data)
    }
}
