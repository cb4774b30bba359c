/*
 * No lambda is kept, so the page's reply ends in the debug line under the WebViewProxy tag and
 * reaches no other code.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to paintIsEmpty, with the state that was sent; nothing waits for it. */
class PaintEmptyCallback(val isEmpty: Boolean) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "paintIsEmpty($isEmpty): onResult = $data")
    }
}
