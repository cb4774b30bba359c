package com.nearme.note.util

import android.content.Context
import android.widget.Toast
import com.oplus.note.R

/** The message for a sync or download that can't run because the device is offline. */
object NoNetworkUtils {
    /**
     * The string of the network error, or -1 when the device is online. With [showToast] the
     * message is shown; [message] replaces the default text.
     */
    @JvmStatic
    fun getErrorString(context: Context?, message: String?, showToast: Boolean): Int {
        // A null context counts as online: -1 and no toast.
        if (context == null || NetworkUtils.isNetworkConnected(context)) {
            return -1
        }
        if (showToast) {
            Toast.makeText(context, message ?: context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show()
        }
        // Returned even when the toast showed a custom message.
        return R.string.network_unavailable
    }
}
