/*
 * A general ResultCallback that logs the full result under the label passed at construction, then
 * forwards the data to an optional lambda. This lets one class serve many calls with distinct log
 * labels.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

internal class TaggedResultCallback : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.appDefault.log(Log.DEBUG, "WebViewProxy", "$TAG: onResult = $data")
        this.callback?.invoke(data)
    }
    private val TAG: String

    private val callback: ((String) -> Unit)?

    constructor(tag: String, cb: ((String) -> Unit)?) {
        this.TAG = tag
        this.callback = cb
    }
}
