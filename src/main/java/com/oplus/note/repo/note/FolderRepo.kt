package com.oplus.note.repo.note

import com.oplus.note.repo.note.entity.Folder

/** The notebooks, as other modules (notebook editor, cards, migration) reach them. */
interface FolderRepo {
    fun findByGuid(guid: String): Folder?
    fun findNotDeletedFolderByName(name: String): List<Folder>
    fun insert(folder: Folder): Long
    fun update(folders: List<Folder>): Int
    /** Deletes the notebooks; their notes go to the recycle bin. */
    fun deleteFolders(folders: List<Folder>)
    /** Moves the notebooks into or out of the encrypted space, with their notes. */
    fun updateFoldersAndNotesForEncryptOrDecrypt(folders: List<Folder>, encrypt: Boolean, callback: ((Boolean) -> Unit)?)
}
