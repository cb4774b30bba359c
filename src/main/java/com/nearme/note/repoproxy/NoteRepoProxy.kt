/*
 * Reads folders and notes from the app database for the note repository. Each call reads the whole
 * table, then filters and sorts in memory.
 */
package com.nearme.note.repoproxy

import android.content.Context
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.util.FolderItem
import com.oplus.note.repo.note.NoteRepo

/** The app's [NoteRepo]: reads the database. */
class NoteRepoProxy : NoteRepo {
    /**
     * Folders come in creation order, with deleted ones left out. Each item carries the name from
     * FolderInfo.formatFolderName, its cover or "" when there is none, and its encryption flag.
     */
    override fun getFolderItemList(context: Context): List<FolderItem> =
        AppDatabase.getInstance().foldersDao().getAllFoldersOrderByCreateTime()
            .filter { it.state != FolderInfo.FOLDER_STATE_DELETED }
            .map {
                FolderItem(it.guid, FolderInfo.formatFolderName(context, it.guid, it.name), it.extra?.getCover() ?: "", it.encrypted)
            }

    override fun getNote(context: Context, noteId: String?): RichNoteWithAttachments? =
        AppDatabase.getInstance().richNoteDao().getByLocalId(noteId)

    /**
     * Keeps notes that are not deleted and not in the recycle bin (recycleTime 0). A null
     * folderGuid takes notes from all folders; the newest updateTime comes first.
     */
    override fun getNoteList(context: Context, folderGuid: String?): List<RichNoteWithAttachments> =
        AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments()
            .filter { !it.richNote.deleted && it.richNote.recycleTime == 0L }
            .filter { folderGuid == null || it.richNote.folderGuid == folderGuid }
            .sortedByDescending { it.richNote.updateTime }
}
