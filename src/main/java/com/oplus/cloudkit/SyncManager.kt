package com.oplus.cloudkit

import com.heytap.cloudkit.libsync.ext.CloudSyncManager

/**
 * The CloudKit sync of the notes, notebooks and to-dos. At log-out the running sync stops and the
 * versions that the SDK keeps of the account's records are dropped, so the next account syncs
 * from the start.
 */
object SyncManager {
    private val ZONES = listOf(
        "note" to "note_item_info", "note" to "folder_info", "note" to "encrypt_folder_info", "todo" to "todo"
    )

    @JvmStatic
    fun cancelSync() = CloudSyncManager.getInstance().stopAllBackupAndRecoveryTask()

    @JvmStatic
    fun clearSyncState() = ZONES.forEach { (module, zone) -> CloudSyncManager.getInstance().clearSysVersion(module, zone) }
}
