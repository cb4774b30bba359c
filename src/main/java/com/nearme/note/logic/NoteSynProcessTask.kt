package com.nearme.note.logic

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Reads the cloud sync switch off the main thread and hands the state to the callback on it. */
object NoteSynProcessTask {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "NoteSynProcessTask") }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getCloudSwitchStatusAndroidQ(callback: NoteSyncProcess.CloudSyncStateCallback?) {
        callback ?: return
        executor.execute {
            val status = NoteSyncProcess.getCloudSwitchStatusAndroidQ()
            mainHandler.post {
                callback.refreshViewState(status)
                callback.refreshModuleState(status != NoteSyncProcess.CLOUD_LOGOUT)
            }
        }
    }
}
