/*
 * Looks at the cloud-sync switch and hides the tips through the controller when sync is off; when
 * sync is on, it only logs. It also passes the end of a sync on to the listener. A null controller
 * or listener makes the matching step do nothing.
 */
package com.oplus.cloudkit.view

import android.content.Context
import android.util.Log
import com.nearme.note.logic.NoteSyncProcess
import com.oplus.cloudkit.util.CloudSyncStatus
import com.oplus.note.logger.AppLog

/**
 * The sync guide of the cloud kit: it checks the sync state of the app's data and, while sync is
 * closed or the cloud service is missing, shows nothing; the list hears when a sync it started ends.
 */
class CloudKitGuide(private val context: Context, private val controller: InfoNotifyController?, private val listener: SyncFinishListener?) {

    abstract class SyncFinishListener {
        abstract fun onSyncFinish(syncStatus: CloudSyncStatus)
    }

    fun checkSyncState() {
        val closed = NoteSyncProcess.isCloudSyncSwitchClose(context)
        AppLog.logger.log(Log.DEBUG, TAG, "checkSyncState closed=$closed")
        if (closed) {
            controller?.hideTips()
        }
    }

    /** A sync the list asked for ended. */
    fun onSyncFinish(status: CloudSyncStatus) {
        listener?.onSyncFinish(status)
    }

    companion object {
        private const val TAG = "CloudKitGuide"
    }
}
