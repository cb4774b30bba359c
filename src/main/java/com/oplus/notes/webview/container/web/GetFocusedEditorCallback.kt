/*
 * Forwards the focused-editor result to an optional listener after logging it in full.
 */
package com.oplus.notes.webview.container.web

import com.nearme.note.activity.richedit.webview.WVSpeechResultFunction1
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class GetFocusedEditorCallback(
    callback: WVSpeechResultFunction1?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        // Level 3 equals Log.DEBUG, so this logs at the same debug level as the sibling callbacks.
        AppLogger.DEFAULT.log(3, "WebViewProxy", "getFocusedEditor: onResult:$data")
        callback?.invoke(data)
    }
}
