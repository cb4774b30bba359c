/*
 * Adapts an optional lambda to ResultCallback for the detachTipTap call.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to detaching the editor, then passes it on. */
class TipTapAttachCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        // The reply is logged first, so it is recorded even if the lambda throws.
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "detachTipTap: onResult = $data")
        callback?.invoke(data)
    }
}
