/*
 * The isFinal flag is used only in the log line; the callback receives the same string whether or
 * not the summary content is final.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SummaryContentCallback(
    val isFinal: Boolean,
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "setSummaryContent isFinal$isFinal")
        callback?.invoke(data)
    }
}
