package com.nearme.note.util

import android.content.Context
import com.oplus.note.logger.AppLogger

/**
 * The operation notices (tips and campaigns that the app's server publishes), checked once the
 * user has agreed to the privacy notice. No operation server is set in this build, so there is
 * never anything to show.
 */
class OperateController private constructor(private val context: Context) {

    /** Looks for new operation data; false when there is none. */
    fun checkOperateData(): Boolean {
        AppLogger.BASIC.d(TAG, "checkOperateData: no operation server")
        return false
    }

    companion object {
        private const val TAG = "OperateController"

        @Volatile
        private var instance: OperateController? = null

        @JvmStatic
        fun getInstance(context: Context): OperateController =
            instance ?: synchronized(this) {
                // Checked again under the lock so only one instance is built; volatile makes it
                // visible fully built, and the application context keeps no activity alive.
                instance ?: OperateController(context.applicationContext).also { instance = it }
            }
    }
}
