/*
 * Receives data messages from the push SDK's callback service and hands their text content to
 * PushManager's listener chain.
 */
package com.oplus.push

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import com.oplus.note.logger.AppLogger

class PushService : DataMessageCallbackService() {

    companion object {
        private const val TAG = "Notes.PushService"
    }

    override fun processMessage(context: Context?, msg: DataMessage?) {
        super.processMessage(context, msg)
        AppLogger.BASIC.d(TAG, "process message: $msg")
        // A null message or null content becomes an empty string, so listeners always get non-null
        // text.
        PushManager.onPushMessageProcess(context, msg?.content ?: "")
    }
}
