package com.nearme.note.db

import android.content.Context
import com.coloros.cloud.status.Device
import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.extra.FolderExtra
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import java.util.Date

/**
 * The notebooks as the screens and the sync code change them: names, covers and sync states of the
 * rows of the folders table, and the notes that go with a deleted notebook.
 */
object FolderUtil {
    /** [updateFolderNameSyncForRicNote] wrote the new name. */
    const val CODE_INSERTED = 100
    /**
     * Codes returned by updateFolderNameSyncForRicNote.
     */
    const val CODE_SUCCESS = 200
    /**
     * The name is used by another notebook that is not deleted.
     */
    const val CODE_NAME_EXISTED = 201
    const val CODE_NOT_FOUND = 404

    private val dao
        get() = AppDatabase.getInstance().foldersDao()

    @JvmStatic
    fun getInstance() = this

    /** The notebooks in order of creation; deleted ones only with [includeDeleted]. */
    @JvmStatic
    fun queryAllFoldersSync(includeDeleted: Boolean): List<FolderInfo> = dao.getAllFoldersOrderByCreateTime()
        .filter { includeDeleted || it.state != FolderInfo.FOLDER_STATE_DELETED }
        .map { FolderInfo(it) }

    /** The notebooks that are not deleted, in order of creation. */
    @JvmStatic
    fun queryAllFoldersSync(): List<FolderInfo> = queryAllFoldersSync(false)

    /** Removes the rows of the notebooks [guids]; their notes stay where they are. */
    @JvmStatic
    fun deleteFoldersOnlySync(context: Context?, guids: List<String>): Int = AppDatabase.getInstance().let { db ->
        var count = 0
        // One transaction, so observers see a single change; count is the number of rows removed.
        db.runInTransaction { guids.forEach { count += dao.deleteFolderByGuid(it) } }
        count
    }

    /** Writes each of [infos] into its notebook (after a log-out: sync state and extra reset). */
    @JvmStatic
    fun updateFoldersWithFolderInfoSyncForLogout(infos: List<FolderInfo>): Int = AppDatabase.getInstance().let { db ->
        var count = 0
        // A notebook whose guid changed also moves its notes, inside the same outer transaction.
        db.runInTransaction { infos.forEach { count += updateFolderWithFolderInfoSyncForRichNote(it.guid, it) } }
        count
    }

    /** True when a notebook changed since the last sync. */
    @JvmStatic
    fun queryDirtyFoldersSync(): Boolean = dao.getAllFolders().any { it.state != FolderInfo.FOLDER_STATE_UNCHANGE }

    @JvmStatic
    fun isFolderNameExistedSync(context: Context?, name: String): Boolean = dao.findNotDeletedFolderByName(name).isNotEmpty()

    @JvmStatic
    @JvmOverloads
    fun insertFolderNameSync(
        context: Context?, name: String, guid: String, device: String?, createTime: Long,
        state: Int, encrypted: Int, cover: String?, sysVersion: Long? = null
    ): Long {
        // The extra starts with the default sync data for guid; a null cover leaves the cover
        // unset.
        val extra = FolderExtra().apply {
            setDefaultSyncWithGuid(guid)
            if (cover != null) setCover(cover)
        }
        val folder = Folder(
            name = name, guid = guid, state = state, createTime = Date(createTime), modifyDevice = device,
            modifyTime = Date(), encrypted = encrypted, extra = extra, sysVersion = sysVersion
        )
        // Returns the new row id; the caller below treats an id of 0 or less as nothing stored.
        return dao.insert(folder)
    }

    /** A new notebook that the user named, made on this device; [CODE_INSERTED] once it is stored. */
    @JvmStatic
    fun insertFolderNameSync(context: Context?, name: String, guid: String, encrypted: Int, cover: String?): Int {
        // No context means no device id, and the row is stored with a null modifyDevice.
        val device = context?.let { Device.getDeviceIMEI(it) }
        val id = insertFolderNameSync(
            context, name, guid, device, System.currentTimeMillis(), FolderInfo.FOLDER_STATE_NEW, encrypted, cover
        )
        // Anything but a positive row id is reported as CODE_NOT_FOUND.
        return if (id > 0) CODE_INSERTED else CODE_NOT_FOUND
    }

    /** Renames the notebook and sets its cover; the new name must not be taken by another notebook. */
    @JvmStatic
    fun updateFolderNameSyncForRicNote(context: Context?, guid: String?, name: String, cover: String?): Int {
        val folder = dao.findByGuid(guid) ?: return CODE_NOT_FOUND
        // Keeping the same name is allowed. Names of deleted notebooks are free to reuse.
        if (folder.name != name && dao.findNotDeletedFolderByName(name).isNotEmpty()) return CODE_NAME_EXISTED
        folder.name = name
        if (cover != null) {
            // The other fields of an existing extra are kept; only the cover changes.
            folder.extra = (folder.extra ?: FolderExtra()).also { it.setCover(cover) }
        }
        // A notebook still NEW stays NEW, so the next sync creates it rather than updates it.
        markModified(folder)
        dao.updateFolder(folder)
        return CODE_SUCCESS
    }

    /** Writes the cloud's name, device, extra and state into the notebook [guid]. */
    @JvmStatic
    fun updateFolderWithValuesSync(guid: String, name: String?, device: String?, extra: String?, state: Int): Int {
        val folder = dao.findByGuid(guid) ?: return 0
        name?.let { folder.name = it }
        // The device is written even when null; a null name keeps the old one.
        folder.modifyDevice = device
        // The extra is replaced whole, not merged with the stored one.
        folder.extra = FolderExtra.create(extra)
        folder.state = state
        folder.modifyTime = Date()
        return dao.updateFolder(folder)
    }

    /**
     * Writes [info] into the notebook [guid] (a sync result). Where the cloud knows the notebook
     * under another guid, the row and its notes take that guid.
     */
    @JvmStatic
    fun updateFolderWithFolderInfoSyncForRichNote(guid: String, info: FolderInfo): Int {
        val folder = dao.findByGuid(guid) ?: return 0
        val update = info.toFolder()
        // The row id is kept, so the update hits the same row.
        update.id = folder.id
        // An empty guid from the cloud keeps the local guid.
        if (update.guid.isEmpty() || update.guid == guid) {
            update.guid = guid
            return dao.updateFolder(update)
        }
        val db = AppDatabase.getInstance()
        // The delete, the insert and the move of the notes are one transaction: all three are
        // written or none.
        db.runInTransaction {
            dao.deleteFolderByGuid(guid)
            dao.insert(update)
            db.richNoteDao().updateFolderGuid(guid, update.guid)
        }
        return 1
    }

    /** Removes the notebooks that were deleted and whose deletion the cloud has taken. */
    @JvmStatic
    fun deleteDeletedFoldersSync() {
        dao.getAllFolders().filter { it.state == FolderInfo.FOLDER_STATE_DELETED }.forEach { dao.deleteFolderByGuid(it.guid) }
    }

    /**
     * Deletes the notebooks [guids]. Their notes go to the recycle bin, or with [deleteNotes] are
     * deleted; with [markDeleted] a synced notebook is kept as deleted until the cloud has taken it,
     * otherwise (the cloud deleted it) it goes at once.
     */
    @JvmStatic
    fun deleteFoldersSyncForRichNote(
        context: Context?, guids: List<String>, deleteNotes: Boolean, markDeleted: Boolean, fromCloud: Boolean
    ) {
        val db = AppDatabase.getInstance()
        db.runInTransaction {
            val now = System.currentTimeMillis()
            // Notes go first, then their notebooks, all in one transaction.
            db.richNoteDao().findByFolderGuids(guids).forEach { note ->
                if (deleteNotes) {
                    db.richNoteDao().deleteByLocalId(note.localId)
                } else {
                    note.recycleTime = now
                    // Moved out of the notebook with recycleTime set, which puts the note in the
                    // recycle bin.
                    note.folderGuid = FolderInfo.FOLDER_GUID_NO_GUID
                    // A local delete marks a synced note modified so the move reaches the cloud. A
                    // NEW note stays NEW, and a cloud delete leaves the state alone.
                    if (!fromCloud && note.state != RichNote.STATE_NEW) note.state = RichNote.STATE_MODIFIED
                    db.richNoteDao().update(note)
                }
            }
            guids.forEach { guid ->
                val folder = dao.findByGuid(guid) ?: return@forEach
                // A NEW notebook never reached the cloud, so its row is removed at once.
                if (markDeleted && folder.state != FolderInfo.FOLDER_STATE_NEW) {
                    folder.state = FolderInfo.FOLDER_STATE_DELETED
                    folder.modifyTime = Date()
                    dao.updateFolder(folder)
                } else {
                    dao.deleteFolderByGuid(guid)
                }
            }
        }
    }

    /** Creates the built-in summary notebook [guid] (calls, articles, recordings) if it is missing. */
    @JvmStatic
    fun createSummaryNoteByFolderGuid(guid: String) {
        // Calling this again for an existing notebook does nothing.
        if (dao.findByGuid(guid) != null) return
        val name = when (guid) {
            FolderInfo.FOLDER_GUID_CALL_SUMMARY -> R.string.folder_call_summary
            FolderInfo.FOLDER_GUID_ARTICLE_SUMMARY -> R.string.folder_article_summary
            FolderInfo.FOLDER_GUID_AUDIO_SUMMARY -> R.string.folder_audio_summary
            else -> return
        }
        insertFolderNameSync(
            null, MyApplication.appContext.getString(name), guid, null, System.currentTimeMillis(),
            FolderInfo.FOLDER_STATE_NEW, 0, null
        )
    }

    private fun markModified(folder: Folder) {
        // NEW is kept so that sync still treats the notebook as new.
        if (folder.state != FolderInfo.FOLDER_STATE_NEW) folder.state = FolderInfo.FOLDER_STATE_MODIFIED
        folder.modifyTime = Date()
    }
}
