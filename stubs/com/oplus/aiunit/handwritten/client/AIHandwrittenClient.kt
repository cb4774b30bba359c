// Stand-in for the AI unit SDK's handwriting enhancement client (outside code): it hands a picture URI to the
// system's AI unit app (com.oplus.aiunit), which writes the enhanced picture to the output URI. The AI unit app
// is not here, so every task answers ERROR_UNAVAILABLE, on the main thread, and no task id is given.
package com.oplus.aiunit.handwritten.client

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

class AIHandwrittenClient(context: Context, packageName: String) {

    fun interface ResultCallback {
        fun onResult(code: Int)
    }

    /** Starts enhancing [input] into [output]; returns the task id, or null when no task was started. */
    fun startTask(input: Uri, output: Uri, callback: ResultCallback): String? {
        Handler(Looper.getMainLooper()).post { callback.onResult(ERROR_UNAVAILABLE) }
        return null
    }

    fun cancelTask(requestId: String) = Unit

    companion object {
        const val SUCCESS = 0
        const val ERROR_UNAVAILABLE = -1
    }
}
