package com.oplus.notes.webviewcoverpaint.container.web

import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to paintIsEmpty, with the state that was sent; nothing waits for it. */
class PaintEmptyCallback(val isEmpty: Boolean) : ResultCallback {
    /**
     * isEmpty is the value captured when sending, not anything read from the answer.
     */
    override fun onResult(data: String) {
        LoggerTags.general.log(3, "WebViewProxy", "paintIsEmpty($isEmpty): onResult = $data")
    }
}
