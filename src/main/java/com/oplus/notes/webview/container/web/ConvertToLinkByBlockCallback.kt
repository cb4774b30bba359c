/*
 * Forwards the result of a block-to-link conversion to an optional key listener, logging the full
 * data first so the raw response appears in debug logs.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.OnKeyListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class ConvertToLinkByBlockCallback(
    callback: OnKeyListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "convertToLinkByBlock onResult data=$data")
        callback?.invoke(data)
    }
}
