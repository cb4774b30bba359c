package com.oplus.notes.webview.container.web

import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to attaching the editor, then passes it on. */
class TipTapMountCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    /**
     * Logs even when there is no callback to pass the answer to.
     */
    override fun onResult(data: String) {
        LoggerTags.general.log(3, "WebViewProxy", "attachTipTap: onResult = $data")
        callback?.invoke(data)
    }
}
