package com.oplus.notes.webviewcoverpaint.container.web

import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to updateRecordHasCallLogs and hands it on; a null callback only logs. */
class UpdateRecordCallLogsCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    /**
     * Logging comes before the handoff, so the answer is recorded even if the callback throws.
     */
    override fun onResult(data: String) {
        LoggerTags.general.log(3, "WebViewProxy", "updateRecordHasCallLogs: onResult = $data")
        callback?.invoke(data)
    }
}
