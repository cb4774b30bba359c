package com.oplus.notes.webviewcoverpaint.container.web

import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/**
 * Logs the clear focus result and forwards it; null callback only logs.
 */
class ClearFocusCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(3, "WebViewProxy", "clearFocus: onResult = $data")
        callback?.invoke(data)
    }
}
