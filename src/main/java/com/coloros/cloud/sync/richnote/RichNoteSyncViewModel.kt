/*
 * Bridges rich notes to the generic sync view model: local dirty rows come from the Room database,
 * and upload and download go through the note sync agent. Both backup and recover first run an
 * attachment sync. recover records in hasNewData whether the server had new rich-note data, and
 * the next backup consumes that flag to refresh the widgets, so the widgets only update when
 * backup follows recover. Sync position is a timestamp anchor stored under the "richnote" key with
 * index 1. Every path ends by handing the callback a response, a default one when there is nothing
 * to do.
 */
package com.coloros.cloud.sync.richnote

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.coloros.cloud.agent.SyncData
import com.coloros.cloud.agent.note.AttachmentSyncManager
import com.coloros.cloud.agent.note.CloudFileManager
import com.coloros.cloud.agent.note.NoteSyncAgent
import com.coloros.cloud.anchor.Anchor
import com.coloros.cloud.data.PacketArray
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.policy.SyncResult
import com.coloros.cloud.sync.SyncViewModel
import com.coloros.cloud.sync.note.AnchorManager
import com.coloros.cloud.utils.SharedPreferencesUtil
import com.nearme.note.MyApplication
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.util.FileUtil
import java.io.File

class RichNoteSyncViewModel : SyncViewModel<RichNoteWithAttachments, Anchor> {
    /**
     * Holds the last-synced timestamp for the "richnote" key; getAnchor reads it and setAnchor
     * writes it.
     */
    private var mAnchorManager: AnchorManager? = AnchorManager(MyApplication.getAppContext())
    private var mNoteSyncAgent: NoteSyncAgent? = NoteSyncAgent.getInstance()

    /**
     * Shared between recover, which sets it, and backup, which resets it to false after notifying
     * the widgets once.
     */
    private var hasNewData = false

    /**
     * Returns true when the stored mode flag differs from its previous value under the "note_mode"
     * preferences, for example 1 against 0.
     */
    private fun hasDirtySetting(): Boolean {
        val currentModeFlag = SharedPreferencesUtil.getInstance().getInt(
            MyApplication.getAppContext(), "note_mode",
            "home_page_mode"
        )
        val preModeFlag = SharedPreferencesUtil.getInstance().getInt(
            MyApplication.getAppContext(),
            "note_mode",
            "home_page_mode_pre"
        )
        val result = currentModeFlag != preModeFlag
        AppLogger.BASIC.d(TAG, "currentModeFlag = $currentModeFlag, preModeFlag = $preModeFlag")
        return result
    }

    /**
     * Builds a new CloudFileManager from the agent's cloud context on each call, then runs the
     * attachment sync with it.
     */
    private fun syncAttributes() {
        val cloudFileManager = CloudFileManager(NoteSyncAgent.getInstance().cloudContext)
        AttachmentSyncManager.sync(NoteSyncAgent.getInstance().cloudContext, cloudFileManager)
    }

    override fun clearInvalidDirtyData() {
        // For each invalid dirty entry, the folder that FileUtil derives for it is deleted first,
        // and the repository clears the invalid rows afterwards.
        val invalidDirtyData = AppDatabase.getInstance().richNoteDao().invalidDirtyData
        invalidDirtyData.forEach {
            val file = File(FileUtil.getFolderPathInData(MyApplication.getAppContext(), it))
            file.deleteRecursively()
        }
        RichNoteRepository.clearInvalidDirtyData()
    }

    override fun getDirtyData(): SyncData<PacketArray<*>>? {
        // The dirty set is resolved against the current anchor, so it depends on the timestamp
        // that setAnchor last stored.
        return mNoteSyncAgent!!.resolveDirtyDataByAnchor(getAnchor(), "richnote")
    }

    override fun getDirtyDataList(): List<RichNoteWithAttachments> {
        return AppDatabase.getInstance().richNoteDao().getDirtyRichNote()
    }

    override fun runInTransaction(runnable: java.lang.Runnable) {
        // The runnable runs inside a database transaction opened through the note DAO.
        AppDatabase.getInstance().noteDao().runInTransaction(runnable)
    }

    override fun areContentsTheSame(
        oldData: RichNoteWithAttachments?,
        newData: RichNoteWithAttachments?
    ): Boolean {
        // Two nulls count as equal, and a single null counts as different. Otherwise fourteen
        // fields of the note are compared, and attachments are not compared.
        if (oldData == null && newData == null) {
            return true
        }
        if (oldData == null || newData == null) {
            return false
        }
        if (oldData === newData) {
            return true
        }
        return !(oldData.richNote.localId != newData.richNote.localId || oldData.richNote.globalId != newData.richNote.globalId ||
                oldData.richNote.rawText != newData.richNote.rawText || oldData.richNote.folderGuid != newData.richNote.folderGuid ||
                oldData.richNote.createTime != newData.richNote.createTime || oldData.richNote.updateTime != newData.richNote.updateTime ||
                oldData.richNote.topTime != newData.richNote.topTime || oldData.richNote.recycleTime != newData.richNote.recycleTime ||
                oldData.richNote.alarmTime != newData.richNote.alarmTime || oldData.richNote.state != newData.richNote.state ||
                oldData.richNote.deleted != newData.richNote.deleted || oldData.richNote.skinId != newData.richNote.skinId ||
                oldData.richNote.rawTitle != newData.richNote.rawTitle || oldData.richNote.extra != newData.richNote.extra)
    }

    override fun backup(
        bundle: Bundle?,
        syncResult: SyncResult?,
        anchor: Anchor?,
        dirtyData: SyncData<PacketArray<*>>?,
        invalidData: Set<RichNoteWithAttachments>?,
        callback: SyncViewModel.ResultCallback<SyncViewModel.BackupResponse<RichNoteWithAttachments, Anchor>>?
    ) {
        val backupSyncType: String?
        AppLogger.BASIC.d(TAG, "-----------performBackup:[ RichNoteWithAttachments ]-----------hasNewData=$hasNewData")
        // Attachments are synced before any note packets are handled, even when there is no dirty
        // data.
        syncAttributes()
        // The flag is cleared before broadcasting, so one recover with new data triggers exactly
        // one widget refresh.
        if (hasNewData) {
            hasNewData = false
            WidgetUtils.sendNoteDataChangedBroadcast(MyApplication.getAppContext())
            NoteCardWidgetProvider.getInstance().postUIToCard(false)
        }

        var hasDirtyFolders = false
        var hasDirtySetting = false
        AppLogger.BASIC.d(
            TAG,
            "backup: -------- hasDirtyFolders: $hasDirtyFolders, hasDirtySetting: $hasDirtySetting"
        )

        // With no dirty data nothing is uploaded, and the callback gets a default response built
        // from the same anchor.
        if (dirtyData == null) {
            callback!!.onResult(generateDefaultBackupResponse(anchor))
            return
        }

        // The sync type is taken from the anchor before splitting. An absent agent leaves it null.
        backupSyncType = mNoteSyncAgent?.resolveBackupSyncTypeByAnchor(anchor)
        val splitData = mNoteSyncAgent!!.splitDirtyData(dirtyData)
        if (splitData == null) {
            callback!!.onResult(generateDefaultBackupResponse(anchor))
            return
        }

        // After the upload the callback still receives the default response, so backup itself
        // never advances the anchor.
        mNoteSyncAgent!!.backup("richnote", splitData,backupSyncType, bundle, syncResult, invalidData)
        callback!!.onResult(generateDefaultBackupResponse(anchor))
    }

    override fun getAnchor(): Anchor? {
        // Reads the anchor stored under the key "richnote" with index 1, the same pair that
        // setAnchor writes.
        return mAnchorManager!!.getLast("richnote", 1)
    }

    override fun getByData(data: RichNoteWithAttachments?): RichNoteWithAttachments? {
        // Looks the note up by its local id, and the argument must be non-null. getRelatedData
        // uses the same query.
        return AppDatabase.getInstance().richNoteDao().getByLocalId(data!!.richNote.localId)
    }

    override fun getByDataAsync(data: RichNoteWithAttachments?): LiveData<RichNoteWithAttachments>? {
        @Suppress("UNCHECKED_CAST")
        return AppDatabase.getInstance().richNoteDao().getLiveDataByLocalId(data!!.richNote.localId) as LiveData<RichNoteWithAttachments>
    }

    override fun getRelatedData(data: RichNoteWithAttachments?): RichNoteWithAttachments? {
        return AppDatabase.getInstance().richNoteDao().getByLocalId(data!!.richNote.localId)
    }

    override fun recover(
        bundle: Bundle?,
        syncResult: SyncResult?,
        anchor: Anchor?,
        callback: SyncViewModel.ResultCallback<SyncViewModel.RecoverResponse<RichNoteWithAttachments, Anchor>>?
    ) {
        syncAttributes()
        AppLogger.BASIC.d(TAG, "-----------performRecovery:[ RichNoteWithAttachments ]-----------")
        val recoverSyncType = mNoteSyncAgent!!.resolveRecoverSyncTypeByAnchor(anchor)
        // The result is kept in the field so that the next backup knows whether to refresh the
        // widgets.
        hasNewData = mNoteSyncAgent!!.hasNewData(recoverSyncType, anchor, syncResult, "richnote")
        if (!hasNewData) {
            callback!!.onResult(generateDefaultRecoverResponse(anchor))
            return
        }

        // Runs only when new data exists, and its lists feed the response built below.
        val recoverData = mNoteSyncAgent!!.recover(recoverSyncType, anchor, syncResult, "richnote")
        val rr = object :
            SyncViewModel.RecoverResponse<RichNoteWithAttachments, Anchor> {
            override fun getUpdatedDataList(): List<RichNoteWithAttachments> {
                val updatedList: MutableList<RichNoteWithAttachments> = mutableListOf()
                // Added and updated notes are merged into one list, and a null list is skipped.
                // For example, 2 added and 3 updated give 5 entries.
                recoverData.addList?.let { updatedList.addAll(it as Collection<RichNoteWithAttachments>) }
                recoverData.updateList?.let { updatedList.addAll(it as Collection<RichNoteWithAttachments>) }
                return updatedList
            }

            override fun getRemovedDataList(): List<RichNoteWithAttachments> {
                val removedList: MutableList<RichNoteWithAttachments> = mutableListOf()
                // Deleted notes come from the delete list, and a null list yields an empty result.
                recoverData.deleteList?.let { removedList.addAll(it as Collection<RichNoteWithAttachments>) }
                return removedList
            }

            override fun getAnchor(): Anchor? {
                // A fresh Anchor carries the timestamp returned by the recover call.
                return Anchor().apply { timestamp = recoverData.anchor }
            }
        }
        callback!!.onResult(rr)
    }

    override fun setAnchor(anchor: Anchor?) {
        // A null anchor is ignored, and only its timestamp is persisted.
        if (anchor != null) {
            mAnchorManager!!.setLast("richnote", 1, anchor.timestamp)
        }
    }

    companion object {
        const val TAG = "RichNoteSyncViewModel"
    }
}
