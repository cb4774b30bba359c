/*
 * Wraps an optional string callback as a ResultCallback. Each attach-TipTap result is logged with
 * its data at debug level, then handed to the callback if one is set.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class AttachTipTapCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "attachTipTapComponent: onResult = $data")
        callback?.invoke(data)
    }
}
