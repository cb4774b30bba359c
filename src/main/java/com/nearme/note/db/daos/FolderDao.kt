package com.nearme.note.db.daos

import androidx.lifecycle.LiveData
import com.nearme.note.util.FolderItem
import com.oplus.note.repo.note.entity.Folder

/** Data access for the folders table (the notebooks). */
interface FolderDao {
    fun insert(folder: Folder): Long
    fun insertAll(folders: List<Folder>)
    /**
     * Returns the number of rows changed.
     */
    fun updateFolder(folder: Folder): Int
    fun updateFolders(folders: List<Folder>): Int
    fun findByGuid(guid: String?): Folder?
    fun findNotDeletedFolderByName(name: String): List<Folder>
    /**
     * Returns folders matching either value, deleted ones included.
     */
    fun getFoldersWithGuidOrName(guid: String?, name: String?): List<Folder>
    fun getAllFolders(): List<Folder>
    fun getAllFoldersOrderByCreateTime(): List<Folder>
    fun getAllFoldersLiveData(): LiveData<List<Folder>>
    /** The notebooks that the user made, without the built-in ones and without deleted ones. */
    fun findCustomFolder(): List<Folder>
    /** The notebooks that are not deleted, oldest first, as the drawer lists them. */
    fun getDrawerRichNoteFolderInfo(): LiveData<MutableList<FolderItem>>
    /** The number of notes in the recycle bin. */
    fun getDrawerDeletedCountForRichNote(): Int
    /**
     * Returns the number of rows deleted.
     */
    fun deleteFolderByGuid(guid: String): Int
    fun deleteAll(): Int
}
