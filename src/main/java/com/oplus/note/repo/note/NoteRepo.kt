package com.oplus.note.repo.note

import android.content.Context
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.util.FolderItem

/** The notes, as other modules (cards, search) reach them. */
interface NoteRepo {
    /** The notebooks that are not deleted, for a picker. */
    fun getFolderItemList(context: Context): List<FolderItem>?
    fun getNote(context: Context, noteId: String?): RichNoteWithAttachments?
    /** The notes of one notebook (all notebooks for null) outside the recycle bin, newest first. */
    fun getNoteList(context: Context, folderGuid: String?): List<RichNoteWithAttachments>
}
