/*
 * Implements the folder repository on the folders table. Deleting folders and changing their
 * encryption also change the notes inside them. Plain reads, inserts and updates go straight to
 * the folder DAO. deleteFolders and updateFoldersAndNotesForEncryptOrDecrypt each run in one
 * database transaction, so folders and their notes change together. A row still in the new state
 * is removed outright or keeps that state; any other row is marked deleted or modified, so it
 * stays as a changed row.
 */
package com.nearme.note.repoproxy

import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.daos.FolderDao
import com.oplus.note.repo.note.FolderRepo
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import java.util.Date

/** The app's [FolderRepo] over the folders table. */
class FolderRepoProxy(private val dao: FolderDao) : FolderRepo {
    override fun findByGuid(guid: String): Folder? = dao.findByGuid(guid)

    override fun findNotDeletedFolderByName(name: String): List<Folder> = dao.findNotDeletedFolderByName(name)

    override fun insert(folder: Folder): Long = dao.insert(folder)

    /**
     * Stamps every folder's modifyTime with the current time before the write. The list's own
     * objects are changed in place, and the count returned is what the DAO reports.
     */
    override fun update(folders: List<Folder>): Int = dao.updateFolders(folders.onEach { it.modifyTime = Date() })

    override fun deleteFolders(folders: List<Folder>) {
        val db = AppDatabase.getInstance()
        db.runInTransaction {
            val now = System.currentTimeMillis()
            // Before any folder changes, each note in the folders goes to the recycle bin by
            // getting recycleTime set to now. A note in the new state keeps that state; any other
            // note becomes modified.
            db.richNoteDao().findByFolderGuids(folders.map { it.guid }).forEach {
                it.recycleTime = now
                if (it.state != RichNote.STATE_NEW) it.state = RichNote.STATE_MODIFIED
                db.richNoteDao().update(it)
            }
            folders.forEach {
                // A folder still in the new state is deleted from the table. Any other folder
                // stays as a row, with the deleted state and a fresh modifyTime.
                if (it.state == FolderInfo.FOLDER_STATE_NEW) {
                    dao.deleteFolderByGuid(it.guid)
                } else {
                    it.state = FolderInfo.FOLDER_STATE_DELETED
                    it.modifyTime = Date()
                    dao.updateFolder(it)
                }
            }
        }
    }

    override fun updateFoldersAndNotesForEncryptOrDecrypt(folders: List<Folder>, encrypt: Boolean, callback: ((Boolean) -> Unit)?) {
        val db = AppDatabase.getInstance()
        // Sums the rows the DAO reports as updated for folders only; note updates don't add to it.
        var count = 0
        db.runInTransaction {
            val flag = if (encrypt) Folder.FOLDER_ENCRYPTED else Folder.FOLDER_UNENCRYPTED
            folders.forEach {
                // encryptedPre keeps the old flag before the new one is written, for each folder
                // here and each note below.
                it.encryptedPre = it.encrypted
                it.encrypted = flag
                if (it.state != FolderInfo.FOLDER_STATE_NEW) it.state = FolderInfo.FOLDER_STATE_MODIFIED
                count += dao.updateFolder(it)
            }
            db.richNoteDao().findByFolderGuids(folders.map { it.guid }).forEach {
                it.encryptedPre = it.encrypted
                it.encrypted = flag
                if (it.state != RichNote.STATE_NEW) it.state = RichNote.STATE_MODIFIED
                db.richNoteDao().update(it)
            }
        }
        // Runs after the transaction, on the caller's thread, with true when at least one folder
        // row was updated; an empty folder list gives false.
        callback?.invoke(count > 0)
    }
}
