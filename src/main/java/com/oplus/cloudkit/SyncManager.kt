package com.oplus.cloudkit

import androidx.lifecycle.MutableLiveData
import com.coloros.cloud.sync.note.NoteSyncViewModel
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.nearme.note.MyApplication
import com.oplus.cloudkit.util.CloudKitSyncStatus
import java.util.concurrent.Executors

/**
 * The CloudKit sync of the notes, notebooks and to-dos. At log-out the running sync stops and the
 * versions that the SDK keeps of the account's records are dropped, so the next account syncs
 * from the start.
 */
object SyncManager {
    private val ZONES = listOf(
        "note" to "note_item_info", "note" to "folder_info", "note" to "encrypt_folder_info", "todo" to "todo"
    )
    private val executor = Executors.newSingleThreadExecutor()

    /** Where the sync stands; the lists' sync tips follow it. */
    @JvmField
    val syncStatus = MutableLiveData<CloudKitSyncStatus>()

    @JvmStatic
    fun setSyncStatus(status: CloudKitSyncStatus) = syncStatus.postValue(status)

    /** Syncs the notes, then the to-dos, off the main thread; a zone that fails ends the sync. */
    @JvmStatic
    fun startSync() {
        setSyncStatus(CloudKitSyncStatus.SYNC_CODE_SYNCING)
        executor.execute {
            syncFrom(listOf(NoteSyncManager(NoteSyncViewModel(MyApplication.appContext)), TodoSyncManager()), 0)
        }
    }

    private fun syncFrom(managers: List<BaseSyncManager>, index: Int) {
        if (index == managers.size) {
            setSyncStatus(CloudKitSyncStatus.SYNC_CODE_FINISHED_SUCCESS)
            return
        }
        managers[index].startSync { error ->
            if (error == null) syncFrom(managers, index + 1) else setSyncStatus(statusOf(error))
        }
    }

    private fun statusOf(error: CloudKitError) = when {
        error.code == CloudKitError.NOT_LOGIN.code -> CloudKitSyncStatus.SYNC_CODE_FINISHED_NOT_LOGIN
        else -> CloudKitSyncStatus.SYNC_CODE_FINISHED_FAIL
    }

    @JvmStatic
    fun cancelSync() = CloudSyncManager.getInstance().stopAllBackupAndRecoveryTask()

    @JvmStatic
    fun clearSyncState() = ZONES.forEach { (module, zone) -> CloudSyncManager.getInstance().clearSysVersion(module, zone) }
}
