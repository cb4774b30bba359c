package com.oplus.note.osdk

import android.util.Log

private const val TAG = "RunSafety"

/**
 * Runs [block], a call into the OS SDK that a device may not have; any failure is logged with
 * [errorMsg] and gives null.
 */
inline fun <T> runSafety(errorMsg: String = "", block: () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        logSafetyError(errorMsg, e)
        null
    }
}

fun logSafetyError(errorMsg: String, e: Throwable) {
    Log.e(TAG, "$errorMsg $e")
}
