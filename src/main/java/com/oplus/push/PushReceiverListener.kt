package com.oplus.push

import android.content.Context

/** Hears push data messages; returning true consumes the message, so later listeners don't see it. */
interface PushReceiverListener {
    /**
     * context may be null, so check it before using it.
     */
    fun onPushMessage(context: Context?, msg: String): Boolean
}
