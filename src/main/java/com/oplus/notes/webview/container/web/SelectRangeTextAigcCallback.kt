/*
 * Keeps the requested from and to offsets only so they appear in the debug log beside the result
 * length; the result string itself goes to the callback unchanged.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class SelectRangeTextAigcCallback(
    val from: Int,
    val to: Int,
    val callback: ((String) -> Unit)?
) : ResultCallback {
    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "selectRangeTextAIGC from=$from to=$to result:${data.length}")
        callback?.invoke(data)
    }
}
