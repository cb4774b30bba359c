/*
 * Wraps a required, non-null String lambda as a ResultCallback. onResult logs just the result's
 * length, not its content, and then always invokes the lambda.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

internal class GetTextAndHtmlCallback : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.appDefault.log(Log.DEBUG, "WebViewProxy", "getTextAndHtml: onResult, length=${data.length}")
        this.callback(data)
    }
    private val callback: Function1<String, Unit>

    constructor(cb: Function1<String, Unit>) {
        this.callback = cb
    }
}
