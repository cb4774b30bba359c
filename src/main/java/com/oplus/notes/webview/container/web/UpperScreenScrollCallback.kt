/*
 * Logs that an upper screen scroll result arrived, without its content, and forwards the string to
 * an optional UI callback.
 */
package com.oplus.notes.webview.container.web

import com.nearme.note.activity.richedit.aigc.AigcUiCallbackFunction1
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class UpperScreenScrollCallback(
    callback: AigcUiCallbackFunction1?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        // Level 3 equals Log.DEBUG, matching the other callbacks' log level.
        AppLogger.DEFAULT.log(3, "WebViewProxy", "onAKITUpperScreenScroll: onResult")
        callback?.invoke(data)
    }
}
