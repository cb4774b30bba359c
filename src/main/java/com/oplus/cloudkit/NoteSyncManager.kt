/*
 * Connects the sync framework's backup and recovery callbacks to the local note store. On backup,
 * dirty notes from the view model are turned into sync records, and attachment syncing is started
 * from the start-of-backup callback. On recovery, each page of remote records is split by type:
 * records of type 1 are matched to local notes by global id and run through a delete strategy
 * chain, while the others are converted to NoteInfo and run through an update chain. Both chains
 * stop at the first strategy that reports success. After each page, mergeBuffers flushes the
 * buffered results of every strategy, so it must follow all merge calls for that page.
 */
package com.oplus.cloudkit

import com.oplus.cloudkit.transformer.AttachmentTransformer as AttachmentTransformer2
import com.oplus.cloudkit.transformer.NoteTransformer
import com.oplus.note.logger.AppLogger as AppLog
import com.nearme.note.MyApplication
import com.nearme.note.data.NoteInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.NoteInfoDBUtil
import com.coloros.cloud.sync.note.NoteStrategy
import com.coloros.cloud.sync.note.NoteSyncViewModel
import com.coloros.cloud.sync.note.strategy.NoteConditionJudgeStrategy
import com.coloros.cloud.sync.note.strategy.NoteConflictStrategy
import com.coloros.cloud.sync.note.strategy.NoteContentUpdateStrategy
import com.coloros.cloud.sync.note.strategy.NoteDelConditionStrategy
import com.coloros.cloud.sync.note.strategy.NoteDelEditedStrategy
import com.coloros.cloud.sync.note.strategy.NoteDirDeleteStrategy
import com.coloros.cloud.sync.note.strategy.NoteNewStrategy
import com.coloros.cloud.sync.note.strategy.NoteSameContentStrategy
import record.BackupErrorRecord
import record.BackupRecord
import record.SyncRecord

class NoteSyncManager(
    private val viewModel: NoteSyncViewModel
) : BaseSyncManager("note", "note_item_info", 0) {
    private val transformer = NoteTransformer()
    private val mergerHelper = MergerHelper()
    /**
     * Built lazily, so the attachment manager and its transformer are created only when a backup
     * first starts.
     */
    private val asm by lazy {
        AttachmentSyncManager(AttachmentTransformer2(
            MyApplication.application))
    }


    /**
     * 备份过程中的回调
     */
    override fun onQueryDirtyData(): List<SyncRecord> {
        AppLog.SYNC.log(TAG, "onQueryDirtyData")
        val dirtyDataList = viewModel.getDirtyDataList()
        // Records that the transformer returns as null are dropped, so the result can be shorter
        // than the dirty list; an empty dirty list yields an empty result.
        val newList = ArrayList<SyncRecord>()
        dirtyDataList.forEach {
            val noteSyncRecord = transformer.toSyncRecord(it)
            if(noteSyncRecord!=null){
                newList.add(noteSyncRecord)
            }
        }
        return newList
    }

    /**
     * 备份前会回调此方法
     */
    override fun onStartBackup() {
        AppLog.SYNC.log(TAG, "onStartBackup")
        asm.syncAttachments()
    }

    override fun getNoteCount(): Int {
        return NoteInfoDBUtil.queryAllNotesCount()
    }

    override fun onPagingBackupEnd(
        successData: List<BackupRecord>?,
        errorData: List<BackupErrorRecord>?
    ) {
        AppLog.SYNC.log(TAG, "onPagingBackupEnd")
    }

    override fun onPagingBackupStart(data: List<SyncRecord>?) {
        AppLog.SYNC.log(TAG, "onPagingBackupStart")
    }

    /**
     * 恢复过程中的回调
     */
    override fun onStartRecovery() {
        AppLog.SYNC.log(TAG, "onStartRecovery")
    }

    override fun onRecoveryEnd(backUp: () -> Unit) {
        AppLog.RECOVERY.log(TAG, "onRecoveryEnd")
        // Recovery end hands control straight to the supplied backup lambda, so a backup always
        // follows a finished recovery.
        backUp()
    }

    override fun onPagingRecoveryStart() {
        AppLog.SYNC.log(TAG, "onPagingRecoveryStart")
    }

    override fun onPagingRecoveryEnd(data: List<SyncRecord>?) {
        AppLog.SYNC.log(TAG, "onPagingRecoveryEnd")
        // Loaded once per page and shared by every record converted below, rather than queried per
        // record.
        val folderList = AppDatabase.getInstance().foldersDao().getAllFoldersOrderByCreateTime()
        data?.forEach {
            // Type 1 records only take effect when a local note with the same global id exists;
            // unknown ids are skipped silently.
            var localData : NoteInfo?
            if (it.type == 1) {
                val globalId = it.sysRecordId
                localData = NoteInfoDBUtil.queryNoteInfoByGlobleId(globalId)
                if (localData != null) {
                    val remoteData = viewModel.getRelatedData(localData)
                    // The local note is passed in the first parameter, with the view model's
                    // related note as the second.
                    mergerHelper.mergeWithDeleteStrategies(localData, remoteData)
                }
            } else {
                // Records the transformer cannot convert come back null and are skipped.
                localData = transformer.toNoteInfo(it, folderList)
                if (localData != null) {
                    val remoteData = viewModel.getRelatedData(localData)
                    mergerHelper.mergeWithUpdateStrategies(localData, remoteData)
                }
            }
        }
        // Runs even when data is null, so strategy buffers are flushed once per page regardless.
        mergerHelper.mergeBuffers()
    }

    class MergerHelper {
        /**
         * Order matters because evaluation stops at the first strategy that returns true; the
         * legality check runs first, so a note it accepts never reaches the later strategies.
         */
        private val updateMergers: List<NoteStrategy> by lazy {
            listOf(
                // 合法性
                NoteConditionJudgeStrategy(),
                // 新增
                NoteNewStrategy(),
                // 内容相同
                NoteSameContentStrategy(),
                // 云端本地冲突备份保存
                NoteConflictStrategy(),
                // 内容更新
                NoteContentUpdateStrategy()
            )
        }

        private val deleteMergers: List<NoteStrategy> by lazy {
            listOf(
                // 合法性
                NoteDelConditionStrategy(),
                //删除已经修改
                NoteDelEditedStrategy(),
                // 删除所在目录
                NoteDirDeleteStrategy()
            )
        }

        /**
         * @return true : 新备份融合成功，false：融合失败，即没有操作的数据
         */
        fun mergeWithUpdateStrategies(
            remote: NoteInfo,
            relate: NoteInfo?,
        ): Boolean {
            // For example, if the first two strategies return false and the third returns true,
            // the last two are never called and the result is true.
            for (merger in updateMergers) {
                val result = merger.merge(remote, relate)
                if (result) {
                    return true
                }
            }
            // False means no strategy handled the note.
            return false
        }

        fun mergeWithDeleteStrategies(
            remote: NoteInfo,
            relate: NoteInfo?,
        ): Boolean {
            for (merger in deleteMergers) {
                val result = merger.merge(remote, relate)
                if (result) {
                    return true
                }
            }
            return false
        }

        fun mergeBuffers() {
            // Every strategy in both lists is flushed, update strategies before delete strategies.
            for (merger in updateMergers) {
                merger.mergeDataListBuffer()
            }
            for (merger in deleteMergers) {
                merger.mergeDataListBuffer()
            }
        }
    }

    companion object {
        private const val TAG = "NoteSyncManager"
    }
}
