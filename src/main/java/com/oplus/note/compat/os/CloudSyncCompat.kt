package com.oplus.note.compat.os

import android.content.Context
import android.os.Build

/** Whether this system can sync the app's data with the cloud service. */
class CloudSyncCompat private constructor() {

    /** Cloud sync needs Android 10 or later. */
    fun hasOsVersion(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    companion object {
        /**
         * Built once when the companion loads. The class holds no state, so this one instance
         * serves every caller.
         */
        private val instance = CloudSyncCompat()

        @JvmStatic
        fun getInstance(): CloudSyncCompat = instance
    }
}
