package com.nearme.note.logic

import com.nearme.note.util.AppExecutors

/**
 * Reads the cloud sync switch off the main thread and reports it to the callback on the main
 * thread, as NoteSyncProcess.initSwitchState does in place.
 */
object NoteSynProcessTask {
    fun getCloudSwitchStatusAndroidQ(callback: NoteSyncProcess.CloudSyncStateCallback?) {
        // The switch is read on the disk IO thread; both callbacks then run on the main thread,
        // view state first.
        AppExecutors.getInstance().executeCommandInDiskIO {
            val status = NoteSyncProcess.getCloudSwitchStatusAndroidQ()
            AppExecutors.getInstance().executeOnMainThread {
                callback?.refreshViewState(status)
                // Every status other than CLOUD_LOGOUT enables the module.
                callback?.refreshModuleState(status != NoteSyncProcess.CLOUD_LOGOUT)
            }
        }
    }
}
