package com.oplus.notes.webviewcoverpaint.container.web

import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to changeWebViewWidthScale; nothing waits for it. */
class ChangeWidthScaleCallback : ResultCallback {
    /**
     * Runs with the page's raw answer, which is logged unparsed and then dropped.
     */
    override fun onResult(data: String) {
        LoggerTags.general.log(3, "WebViewProxy", "changeWebViewWidthScale: onResult = $data")
    }
}
