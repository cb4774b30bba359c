package com.oplus.cloudkit

import com.coloros.cloud.agent.BaseSyncAgent.FolderBean
import com.coloros.cloud.logging.AppLogger

/**
 * A notebook stands in the cloud as a folder_info record, and as an encrypt_folder_info record once
 * it was moved into the encrypted notebook: both may come in the same recovery, one live (state 2)
 * and one deleted (state 3). The records in these states are held back here until all pages came
 * in; then the two records of one notebook are merged as a pair, the others one by one.
 */
class EncryptFolderHelper(private val merger: FolderMerger) {
    private val cached = mutableListOf<FolderBean>()

    fun start() {
        cached.clear()
    }

    fun cacheFolder(folder: FolderBean) {
        cached.add(folder)
    }

    /** Merges the records held back so far. */
    fun forceMerge() {
        val folders = cached.toList()
        cached.clear()
        folders.groupBy { it.mFolderGuid }.values.forEach { records ->
            if (records.size == 2 && records.map { it.mState }.toSet() == setOf(2, 3)) {
                merger.onCombineRecoverFolders(records[0], records[1])
            } else {
                merger.onRecoveryFolders(records, true)
            }
        }
    }

    /** Merges what is held back, then runs [backUp] on the merged notebooks. */
    fun merge(backUp: () -> Unit) {
        AppLogger.ENCRYPT.d(TAG, "merge ${cached.size} held back")
        forceMerge()
        backUp()
    }

    companion object {
        private const val TAG = "EncryptFolderHelper"
    }
}
