/*
 * Logs the complete card info update result and passes it on to an optional web view listener held
 * as a String function; a null listener leaves only the log.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.WebViewListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class UpdateCardInfoCallback(
    callback: WebViewListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "updateCardInfo onResult data=$data")
        callback?.invoke(data)
    }
}
