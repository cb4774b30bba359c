/*
 * Logs the length of the selected AIGC HTML and forwards the HTML string to an optional
 * selection-change listener, which must be assignable to a String-to-Unit function.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.OnSelectionChangeListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SelectedAigcHtmlCallback(
    callback: OnSelectionChangeListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "getSelectedAigcHtmlContent:${data.length}")
        callback?.invoke(data)
    }
}
