package com.oplus.notes.webview.container.web

import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

/**
 * Logs just the result length, not content, then passes the string on; null callback drops the
 * result.
 */
class SetParagraphStyleCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(3, "WebViewProxy", "setParagraphStyle:${data.length}")
        callback?.invoke(data)
    }
}
