/*
 * Logs the paint display dimensions result in full and forwards that string to an optional
 * link-click listener held as a String function; when it is null, only the log remains.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.LinkClickListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class PaintDisplayDimensionsCallback(
    callback: LinkClickListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "getPaintDisplayDimensions: onResult = $data")
        callback?.invoke(data)
    }
}
