/*
 * Logs the length of the switch image size result, then forwards the unchanged string to the
 * optional callback; a null callback drops it.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SwitchImageSizeCallback(
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "switchImageSize result:${data.length}")
        callback?.invoke(data)
    }
}
