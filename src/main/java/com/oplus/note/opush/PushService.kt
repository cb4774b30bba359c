/*
 * Receives data-channel push messages, logs them and hands their text content to whatever handler
 * PushCallbacks currently holds.
 */
package com.oplus.note.opush

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import logging.AppLogger
import pushcore.PushCallbacks

/**
 * opush数据通道消息
 */
class PushService : DataMessageCallbackService() {

    companion object {
        private const val TAG = "Notes.PushService"
    }
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        AppLogger.BASIC.d(TAG, "process message: $message")
        // A null message or null content becomes an empty string; if no handler is registered, the
        // message is only logged and then dropped.
        val messageData = message?.content ?: ""
        PushCallbacks.handler?.onMessage(context, messageData)
    }
}
