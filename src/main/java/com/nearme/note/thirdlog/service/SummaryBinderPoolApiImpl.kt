/*
 * Binder pool handed to a remote caller. queryBinder returns the retry API only for the code
 * "retry" and returns null for any other code, including null. The retry API is created lazily on
 * the first matching query, and the same instance is returned on every later one.
 */
package com.nearme.note.thirdlog.service

import android.os.IBinder
import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.summary.ISummaryBinderPool
import com.oplus.summary.ISummaryBinderPoolCallback

class SummaryBinderPoolApiImpl : ISummaryBinderPool.Stub(){

    companion object {
        const val TAG = "SummaryBinderPoolApiImpl"
        const val BINDER_CODE = "retry"
        private fun RecipientDied() {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onBind: queryBinder-binderDied")
        }

        private fun createRetryApi(): SummaryOffLineRetryApiImpl =  SummaryOffLineRetryApiImpl()

    }
    private val summaryRetryApi: SummaryOffLineRetryApiImpl by lazy {
        createRetryApi()
    }
    override fun queryBinder(
        packageName: String?,
        binderCode: String?,
        callback: ISummaryBinderPoolCallback?
    ): IBinder? {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onBind: binderCode = $binderCode")
        return when(binderCode) {
            BINDER_CODE -> {
                // Links a death recipient to the caller's callback binder so the death of the
                // calling process is logged. A null callback skips the link, and each matching
                // query links another recipient.
                callback?.asBinder()?.linkToDeath({ RecipientDied() }, 0)
                summaryRetryApi
            }
            else -> null
        }
    }
}
