/*
 * Maps Folder objects to and from rows of the folders table and carries out the FolderDao reads
 * and writes through the DaoSupport helpers it extends. toValues turns a Folder into ContentValues
 * for insert and update, and fromCursor turns each row back into a Folder, so the two must name
 * the same columns. The LiveData methods hand live the folders table together with a query to run.
 * Single updates and deletes find their row by guid, not by _id.
 */
package com.nearme.note.db.daos

import android.content.ContentValues
import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.DaoSupport
import com.nearme.note.db.int
import com.nearme.note.db.long
import com.nearme.note.db.str
import com.nearme.note.db.extra.FolderExtra
import com.nearme.note.util.FolderItem
import com.oplus.note.repo.note.entity.Folder
import java.util.Date

class FolderDao_Impl(db: RoomDatabase) : DaoSupport(db), FolderDao {

    override fun insert(folder: Folder): Long = insert(TABLE, toValues(folder))

    override fun insertAll(folders: List<Folder>) = write { folders.forEach { insert(it) } }

    override fun updateFolder(folder: Folder): Int = update(TABLE, toValues(folder), "guid = ?", folder.guid)

    /**
     * Adds up what updateFolder returns for each folder inside write; for example, three folders,
     * one of whose guid has no row, give 2.
     */
    override fun updateFolders(folders: List<Folder>): Int = write { folders.sumOf { updateFolder(it) } }

    override fun findByGuid(guid: String?): Folder? =
        queryFirst("SELECT * FROM folders WHERE guid = ?", arrayOf(guid), ::fromCursor)

    /**
     * Several folders may share a name, so this returns a list; a folder in any state other than
     * FOLDER_STATE_DELETED matches.
     */
    override fun findNotDeletedFolderByName(name: String): List<Folder> =
        query("SELECT * FROM folders WHERE name = ? AND state != ?", arrayOf(name, FolderInfo.FOLDER_STATE_DELETED), ::fromCursor)

    /**
     * A folder that matches both the guid and the name is one row, so it appears once.
     */
    override fun getFoldersWithGuidOrName(guid: String?, name: String?): List<Folder> =
        query("SELECT * FROM folders WHERE guid = ? OR name = ?", arrayOf(guid, name), ::fromCursor)

    override fun getAllFolders(): List<Folder> = query("SELECT * FROM folders", map = ::fromCursor)

    override fun getAllFoldersOrderByCreateTime(): List<Folder> =
        query("SELECT * FROM folders ORDER BY created_time", map = ::fromCursor)

    override fun getAllFoldersLiveData(): LiveData<List<Folder>> = live(arrayOf(TABLE)) { getAllFoldersOrderByCreateTime() }

    /**
     * Leaves out deleted folders and the seven built-in guids. The seven placeholders pair with
     * the seven arguments in order, so adding a built-in folder needs both a new "?" and a new
     * argument.
     */
    override fun findCustomFolder(): List<Folder> = query(
        "SELECT * FROM folders WHERE state != ? AND guid NOT IN (?,?,?,?,?,?,?) ORDER BY created_time",
        arrayOf(
            FolderInfo.FOLDER_STATE_DELETED, FolderInfo.FOLDER_GUID_NO_GUID, FolderInfo.FOLDER_GUID_QUICK,
            FolderInfo.FOLDER_GUID_CALL_SUMMARY, FolderInfo.FOLDER_GUID_ARTICLE_SUMMARY,
            FolderInfo.FOLDER_GUID_AUDIO_SUMMARY, FolderInfo.FOLDER_GUID_COLLECTION, FolderInfo.FOLDER_GUID_ENCRYPTED
        ), ::fromCursor
    )

    override fun getDrawerRichNoteFolderInfo(): LiveData<MutableList<FolderItem>> = live(arrayOf(TABLE)) {
        // Sorted by created_time. A folder with no extra gets an empty cover string, and mapTo
        // ArrayList yields the MutableList that the interface returns.
        query("SELECT * FROM folders WHERE state != ? ORDER BY created_time", arrayOf(FolderInfo.FOLDER_STATE_DELETED), ::fromCursor)
            .mapTo(ArrayList()) { FolderItem(it.guid, it.name, it.extra?.pureCover.orEmpty(), it.encrypted) }
    }

    override fun getDrawerDeletedCountForRichNote(): Int =
        count("SELECT COUNT(*) FROM rich_notes WHERE deleted = 0 AND recycle_time > 0")

    override fun deleteFolderByGuid(guid: String): Int = delete(TABLE, "guid = ?", guid)

    /**
     * With a null where clause, the delete matches every row of the table.
     */
    override fun deleteAll(): Int = delete(TABLE, null)

    companion object {
        const val TABLE = "folders"

        fun toValues(f: Folder) = ContentValues().apply {
            // _id is written only for an id above 0, so a new folder with id 0 leaves the column
            // out of the insert.
            if (f.id > 0) put("_id", f.id)
            put("name", f.name)
            put("guid", f.guid)
            put("state", f.state)
            // Dates are stored as epoch milliseconds, and a null date stores a null column;
            // fromCursor turns them back into Date.
            put("created_time", f.createTime?.time)
            put("modify_device", f.modifyDevice)
            put("data1", f.data1)
            put("data2", f.data2)
            put("modify_time", f.modifyTime?.time)
            put("encrypted", f.encrypted)
            put("extra", f.extra?.toString())
            put("encrypted_pre", f.encryptedPre)
            put("sys_version", f.sysVersion)
            put("encrypt_sys_version", f.encryptSysVersion)
        }

        // A null name or guid reads back as an empty string, while the other nullable columns stay
        // null.
        fun fromCursor(c: Cursor) = Folder(
            id = c.int("_id"),
            name = c.str("name") ?: "",
            guid = c.str("guid") ?: "",
            state = c.int("state"),
            createTime = c.long("created_time")?.let { Date(it) },
            modifyDevice = c.str("modify_device"),
            data1 = c.str("data1"),
            data2 = c.str("data2"),
            modifyTime = c.long("modify_time")?.let { Date(it) },
            encrypted = c.int("encrypted"),
            extra = FolderExtra.create(c.str("extra")),
            encryptedPre = c.int("encrypted_pre"),
            sysVersion = c.long("sys_version"),
            encryptSysVersion = c.long("encrypt_sys_version"),
        )
    }
}
