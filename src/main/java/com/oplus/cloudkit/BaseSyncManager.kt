package com.oplus.cloudkit

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.ext.ICloudBackupCallback
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryCallback
import com.oplus.note.logger.AppLogger
import record.BackupErrorRecord
import record.BackupRecord
import record.SyncRecord

/**
 * The sync of one zone of the cloud (the module [module], the zone [zone]): first a recovery, whose
 * records the subclass merges into the database page by page, then a backup of the local changes.
 * The SDK reports through the callbacks this class hands it.
 */
abstract class BaseSyncManager(
    val module: String,
    val zone: String,
    private val recordTypeVersion: Int = 0
) : ICloudRecoveryCallback, ICloudBackupCallback {

    /** Told how the sync ended: null when it ran to the end, else the SDK's error. */
    private var onFinish: ((CloudKitError?) -> Unit)? = null

    fun startSync(onFinish: (CloudKitError?) -> Unit) {
        this.onFinish = onFinish
        AppLogger.CLOUD.d(TAG, "startSync $module/$zone count=${getSyncCount()}")
        onStartRecovery()
        CloudSyncManager.getInstance().startRecovery(module, zone, recordTypeVersion, this)
    }

    override fun onRecoveryPage(records: List<SyncRecord>) {
        onPagingRecoveryStart()
        onPagingRecoveryEnd(records)
    }

    override fun onRecoveryFinish(error: CloudKitError) {
        AppLogger.CLOUD.d(TAG, "onRecoveryFinish $module/$zone $error")
        if (!error.isSuccess) {
            finish(error)
            return
        }
        onRecoveryEnd { startBackup() }
    }

    private fun startBackup() {
        onStartBackup()
        val records = onQueryDirtyData()
        if (records.isEmpty()) {
            finish(null)
            return
        }
        onPagingBackupStart(records)
        CloudSyncManager.getInstance().startBackup(module, zone, recordTypeVersion, records, this)
    }

    override fun onBackupFinish(success: List<BackupRecord>, errors: List<BackupErrorRecord>, error: CloudKitError) {
        onPagingBackupEnd(success, errors)
        finish(if (error.isSuccess) null else error)
    }

    private fun finish(error: CloudKitError?) {
        onFinish?.invoke(error)
        onFinish = null
    }

    /** The local records to back up; [queryDirtyData] under its other name. */
    open fun onQueryDirtyData(): List<SyncRecord> = queryDirtyData()

    open fun queryDirtyData(): List<SyncRecord> = emptyList()

    /** How many items of the zone are on this device; [getNoteCount] under its other name. */
    open fun getSyncCount(): Int = getNoteCount()

    open fun getNoteCount(): Int = 0

    abstract fun onStartBackup()

    abstract fun onPagingBackupStart(data: List<SyncRecord>?)

    abstract fun onPagingBackupEnd(successData: List<BackupRecord>?, errorData: List<BackupErrorRecord>?)

    abstract fun onStartRecovery()

    abstract fun onPagingRecoveryStart()

    abstract fun onPagingRecoveryEnd(data: List<SyncRecord>?)

    abstract fun onRecoveryEnd(backUp: () -> Unit)

    companion object {
        private const val TAG = "BaseSyncManager"
    }
}
