/*
 * Wraps an optional String lambda as a ResultCallback. onResult logs the whole result string at
 * debug level and then hands it to the lambda when one exists.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

internal class SelectionAndMarksCallback : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.appDefault.log(Log.DEBUG, "WebViewProxy", "getSelectionAndHasMarks: onResult:$data")
        this.callback?.invoke(data)
    }
    private val callback: ((String) -> Unit)?

    constructor(cb: ((String) -> Unit)?) {
        this.callback = cb
    }
}
