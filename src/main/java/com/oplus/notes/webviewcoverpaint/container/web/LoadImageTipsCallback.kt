/*
 * The debug line is labelled with [function], not a fixed call name, so replies for different
 * attachments stay apart in the log; the string then reaches the lambda unchanged.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to loadImageTipsLottieAnimation of one attachment ([function] is its handler) and hands it on. */
class LoadImageTipsCallback(val function: String, val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "$function: onResult = $data")
        callback?.invoke(data)
    }
}
