package com.nearme.note.model

import androidx.lifecycle.LiveData
import com.oplus.note.repo.note.entity.RichNote

/** Data access for the rich_notes table and its attachments table. */
interface RichNoteDao {
    fun insert(richNote: RichNote): Long
    fun insertAllRichNote(richNotes: List<RichNote>)
    fun insert(attachment: Attachment): Long
    fun insert(attachments: List<Attachment>)
    /** Writes the note and stamps its [RichNote.timestamp] with the current time. */
    fun update(richNote: RichNote): Int
    /**
     * Writes the note as it is, leaving its timestamp unchanged.
     */
    fun updateWithOutTimestamp(richNote: RichNote): Int
    fun update(attachment: Attachment): Int
    fun update(attachments: List<Attachment>): Int
    /**
     * The note with its attachment rows, or null when no row has this local id.
     */
    fun getByLocalId(localId: String?): RichNoteWithAttachments?
    fun getByGlobalId(globalId: String?): RichNoteWithAttachments?
    fun getLiveDataByLocalId(localId: String?): LiveData<RichNoteWithAttachments?>
    fun getAllRichNotes(): List<RichNote>
    /**
     * Local ids of every row, including deleted and recycled notes.
     */
    fun getAllRichNotesId(): List<String>
    fun getAllRichNoteWithAttachments(): List<RichNoteWithAttachments>
    /** Notes outside the recycle bin of one folder (all folders for null), topped first, newest first. */
    fun getViewRichNotes(folderGuid: String?): LiveData<List<RichNoteWithAttachments>>
    fun getRecycledRichNotes(): List<RichNoteWithAttachments>
    fun getAllAttachments(): List<Attachment>
    fun getAttachments(richNoteId: String): List<Attachment>
    /** Notes that changed since the last sync: new, modified or deleted ones. */
    fun getDirtyRichNote(): List<RichNoteWithAttachments>
    /** Local ids of the notes deleted before they were ever synced. */
    val invalidDirtyData: List<String>
    /** Attachments whose file has not been exchanged with the cloud yet (no md5). */
    val notSyncedAttachments: List<Attachment>
    /**
     * Stores the cloud id and sets the note back to unchanged. The other columns are left as they
     * are.
     */
    fun updateSyncedRichNote(globalId: String, localId: String): Int
    fun findByFolderGuids(folderGuids: List<String>): List<RichNote>
    /**
     * Moves every note of one folder to another and returns the number of rows changed.
     */
    fun updateFolderGuid(oldGuid: String, newGuid: String): Int
    fun countOfFolder(folderGuid: String): Int
    /**
     * Also removes the note's attachment rows.
     */
    fun deleteByLocalId(localId: String): Int
    fun deleteAttachment(attachmentId: String): Int
    fun deleteAll(): Int
}
