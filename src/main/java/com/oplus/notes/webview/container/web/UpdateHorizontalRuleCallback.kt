/*
 * Logs only the length of the horizontal rule update result, then forwards the string unchanged to
 * the callback when one is present.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class UpdateHorizontalRuleCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "updateHorizontalRule:${data.length}")
        callback?.invoke(data)
    }
}
