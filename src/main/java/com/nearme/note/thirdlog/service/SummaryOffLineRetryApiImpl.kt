/*
 * Remote retry API that reports a fixed version number and keeps remote listeners in a
 * RemoteCallbackList, which drops a listener when its process dies. Failures to register or
 * unregister are logged here instead of being thrown back across the binder to the caller.
 */
package com.nearme.note.thirdlog.service

import android.os.Bundle
import android.os.RemoteCallbackList
import android.util.Log
import com.oplus.note.logger.AppLogger
import com.oplus.summary.IRetrySummaryBinder
import com.oplus.summary.IRetrySummaryListener

class SummaryOffLineRetryApiImpl : IRetrySummaryBinder.Stub() {
    companion object {
        const val TAG = "SummaryOffLineRetryApiImpl"
        const val API_VERSION = 1
    }

    /**
     * Holds the listeners registered by remote callers; unregister needs the same listener binder
     * that was registered to remove its entry.
     */
    private val summaryRetryListener = RemoteCallbackList<IRetrySummaryListener>()

    override fun getApiVersion(): Int = API_VERSION

    override fun registerSummaryListener(listener: IRetrySummaryListener?) {
        runCatching {
            summaryRetryListener.register(listener)
        }.onFailure {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "registerSummaryListener err${it.message}")
        }
    }

    override fun startRetrySummary(extra: Bundle?) {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "startRetrySummary")
    }

    override fun stopRetrySummary() {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "stopRetrySummary")
    }

    override fun unRegisterSummaryListener(listener: IRetrySummaryListener?) {
        runCatching {
            summaryRetryListener.unregister(listener)
        }.onFailure {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "unRegisterSummaryListener err${it.message}")
        }
    }
}
