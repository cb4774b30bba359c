/*
 * The getTextAndHtml reply is logged whole under WebViewProxy, then the optional lambda receives
 * the identical string; no splitting into text and HTML happens here.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

/** Logs the page's answer to getTextAndHtml and hands it on; a null callback only logs. */
class TextAndHtmlCallback(val callback: ((String) -> Unit)?) : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "getTextAndHtml: onResult = $data")
        callback?.invoke(data)
    }
}
