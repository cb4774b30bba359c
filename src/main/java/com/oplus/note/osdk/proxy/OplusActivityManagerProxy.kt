/*
 * Reports the current user id, picking its source by a one-time platform check: when the SDK level
 * is at least 33 and the OS version integer is at least 34, it asks a lazily created
 * OplusActivityManager through runSafety. Otherwise it asks OplusActivityManagerNativeAdapter.
 * Both results are logged.
 */
package com.oplus.note.osdk.proxy

import adapter.OplusActivityManagerNativeAdapter
import android.app.OplusActivityManager
import android.os.Build
import android.util.Log
import com.oplus.note.osdk.runSafety

object OplusActivityManagerProxy {
    private const val TAG = "OplusActivityManagerProxy"

    /**
     * Lazy caches the first result, so this check runs once per process.
     */
    private val isOS15Lazy = lazy {
        (Build.VERSION.SDK_INT >= 33) && OplusBuildProxy.isOplusVersionAtLeast34()
    }

    private val activityManagerLazy = lazy {
        OplusActivityManager()
    }

    val isOS15: Boolean
        get() = isOS15Lazy.value

    val currentUser: Int
        get() = if (isOS15) {
            val userId = runSafety {
                _OplusActivityManager.currentUser
            } ?: 0
            Log.d(TAG, "OplusActivityManager currentUser = $userId")
            userId
        } else {
            val userId = OplusActivityManagerNativeAdapter.getCurrentUser()
            Log.d(TAG, "OplusActivityManagerNativeAdapter currentUser = $userId")
            userId
        }


    private val _OplusActivityManager: OplusActivityManager
        get() = activityManagerLazy.value
}
