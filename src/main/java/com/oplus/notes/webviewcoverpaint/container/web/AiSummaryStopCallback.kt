/*
 * Holds no state, so one instance can answer any number of calls.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to setAiSummaryStopped; nothing waits for it. */
class AiSummaryStopCallback : ResultCallback {
    override fun onResult(data: String) {
        // The reply goes only to the DEBUG log, under the tag "WebViewProxy".
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "setAiSummaryStopped: onResult = $data")
    }
}
