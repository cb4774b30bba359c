/*
 * Wraps the rich note DAO with the app's sync rules. Writes made by the user go through
 * markChanged, while writes that come from sync or from account changes store the rows as given.
 * List methods call their single-item forms inside one outer Room transaction, so the whole list
 * commits together. Deleting a synced note sets a flag instead of removing the row, and the
 * queries drop deleted and recycled notes in memory.
 */
package com.nearme.note.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.nearme.note.util.SortRule
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.note.entity.RichNote
import java.util.UUID

/**
 * The rich notes of the app with their attachments. All calls run on the caller's thread. A change
 * marks the note for sync (a new note stays new, others become modified) unless the method says
 * otherwise.
 */
object RichNoteRepository {

    /**
     * Looked up on every use rather than held, so it always comes from the current AppDatabase
     * instance.
     */
    private val dao: RichNoteDao
        get() = AppDatabase.getInstance().richNoteDao()

    /**
     * A note in STATE_NEW has never reached the cloud, so it stays new; every other state becomes
     * modified.
     */
    private fun markChanged(note: RichNote) {
        if (note.state != RichNote.STATE_NEW) {
            note.state = RichNote.STATE_MODIFIED
        }
    }

    @JvmStatic
    fun insert(note: RichNoteWithAttachments) {
        // The note row and its attachment rows commit together or not at all.
        AppDatabase.getInstance().runInTransaction {
            dao.insert(note.richNote)
            note.attachments?.let { dao.insert(it) }
        }
    }

    @JvmStatic
    fun insertList(notes: List<RichNoteWithAttachments>) {
        // Each nested insert transaction joins this one, so a failure in any note rolls back the
        // whole list.
        AppDatabase.getInstance().runInTransaction { notes.forEach { insert(it) } }
    }

    /** Writes the note, marks it for sync and stamps its update time. */
    @JvmStatic
    fun update(note: RichNote): Int {
        markChanged(note)
        note.updateTime = System.currentTimeMillis()
        return dao.update(note)
    }

    /** Writes the note with its attachments as they are (a sync result). */
    @JvmStatic
    fun update(note: RichNoteWithAttachments): Int {
        // count is set inside the transaction block and read after it commits; it counts only the
        // note rows updated, not the attachments.
        var count = 0
        AppDatabase.getInstance().runInTransaction {
            count = dao.updateWithOutTimestamp(note.richNote)
            note.attachments?.let { dao.insert(it) }
        }
        return count
    }

    @JvmStatic
    fun updateList(notes: List<RichNoteWithAttachments>) {
        AppDatabase.getInstance().runInTransaction { notes.forEach { update(it) } }
    }

    /** Writes the notes; with [markChanged] each is also marked for sync. */
    @JvmStatic
    fun updateNotes(notes: List<RichNote>, markChanged: Boolean) {
        AppDatabase.getInstance().runInTransaction {
            notes.forEach {
                if (markChanged) markChanged(it)
                dao.update(it)
            }
        }
    }

    /** Deletes a note: one never synced goes at once, a synced one is kept for sync as deleted. */
    @JvmStatic
    fun delete(note: RichNote): Int = if (note.globalId.isNullOrEmpty()) {
        // Example: a note whose globalId is null loses its row; a note with a globalId gets
        // deleted = true and STATE_MODIFIED and stays until sync.
        dao.deleteByLocalId(note.localId)
    } else {
        note.deleted = true
        markChanged(note)
        dao.update(note)
    }

    @JvmStatic
    fun deleteList(notes: List<RichNote>) {
        AppDatabase.getInstance().runInTransaction { notes.forEach { delete(it) } }
    }

    /** Removes the note and its attachment rows from the database. */
    @JvmStatic
    fun physicallyDeletedSync(localId: String): Int = dao.deleteByLocalId(localId)

    @JvmStatic
    fun deleteByGlobalID(globalId: String?): Int =
        dao.getByGlobalId(globalId)?.let { dao.deleteByLocalId(it.richNote.localId) } ?: 0

    @JvmStatic
    fun deleteAll(): Int = dao.deleteAll()

    /** A conflict with the cloud: the local note is kept as a new note under a new id. */
    @JvmStatic
    fun reNewRichNote(data: RichNoteWithAttachments): RichNoteWithAttachments {
        val newId = UUID.randomUUID().toString()
        // Nothing is written here; the caller must store the returned copy. With no globalId and
        // version 0, the copy looks to sync like a note never uploaded.
        val note = data.richNote.copy(localId = newId, globalId = null, state = RichNote.STATE_NEW, version = 0)
        val attachments = data.attachments?.map {
            // Each attachment gets its own new id and points to the new note, with a cleared url
            // and STATE_NEW, the same as a note that was never synced.
            it.copy(attachmentId = UUID.randomUUID().toString(), richNoteId = newId, state = Attachment.STATE_NEW, url = null)
        }
        return RichNoteWithAttachments(note, attachments, data.speechLogInfo)
    }

    /** After the user signed out or changed account: every note is new to the next account. */
    @JvmStatic
    fun markAllAsNew() {
        AppDatabase.getInstance().runInTransaction {
            dao.getAllRichNotes().forEach {
                it.globalId = null
                it.state = RichNote.STATE_NEW
                it.version = 0
                dao.updateWithOutTimestamp(it)
            }
            // The attachments are reset in one batch update after the notes, inside the same
            // transaction.
            dao.update(dao.getAllAttachments().onEach { it.state = Attachment.STATE_NEW; it.url = null })
        }
    }

    /** Attachments whose file is gone: they are synced without a file from now on. */
    @JvmStatic
    fun markAttachmentAsNonFile(attachmentIds: List<String>) {
        // The ids are matched against every attachment row in memory; the notes that own those
        // attachments are not marked changed.
        dao.update(dao.getAllAttachments().filter { it.attachmentId in attachmentIds }.onEach { it.state = Attachment.STATE_UNCHANGE })
    }

    /** Drops the notes that were deleted before they were ever synced. */
    @JvmStatic
    fun clearInvalidDirtyData() {
        // Only notes that are already deleted and have no globalId go; a deleted note with a
        // globalId still waits for sync.
        dao.getDirtyRichNote().filter { it.richNote.deleted && it.richNote.globalId.isNullOrEmpty() }
            .forEach { dao.deleteByLocalId(it.richNote.localId) }
    }

    @JvmStatic
    fun findById(localId: String?): RichNoteWithAttachments? = dao.getByLocalId(localId)

    @JvmStatic
    fun findAll(): List<RichNoteWithAttachments> = dao.getAllRichNoteWithAttachments()

    /** The notes outside the recycle bin, topped ones first, then by [sortRule] (see [SortRule]), newest first. */
    @JvmStatic
    fun findAll(sortRule: Int): LiveData<List<RichNoteWithAttachments>> = dao.getViewRichNotes(null).map { notes ->
        notes.sortedWith(compareByDescending<RichNoteWithAttachments> { it.richNote.topTime }.thenByDescending {
            // Any sortRule other than create time sorts by update time. Example: two untopped
            // notes have equal topTime and fall to this key, so the later one comes first.
            if (sortRule == SortRule.SORT_RULE_BY_CREATE_TIME) it.richNote.createTime else it.richNote.updateTime
        })
    }

    @JvmStatic
    fun getViewRichNotes(folderGuid: String?): LiveData<List<RichNoteWithAttachments>> = dao.getViewRichNotes(folderGuid)

    /** The number of notes outside the recycle bin. */
    @JvmStatic
    fun queryAllNotesCount(): Int = dao.getAllRichNotes().count { !it.deleted && it.recycleTime == 0L }

    /** The note whose reminder rings next after [time], or null. */
    @JvmStatic
    fun getNextAlarm(time: Long): RichNote? = dao.getAllRichNotes()
        .filter { !it.deleted && it.recycleTime == 0L && it.alarmTime > time }
        .minByOrNull { it.alarmTime }

    /** The most recently changed note outside the recycle bin (the first of the [limit] latest), or null. */
    @JvmStatic
    fun findRecentModifyNoteForOne(limit: Int): RichNoteWithAttachments? = dao.getAllRichNoteWithAttachments()
        .filter { !it.richNote.deleted && it.richNote.recycleTime == 0L }
        .sortedByDescending { it.richNote.updateTime }
        .take(limit)
        .firstOrNull()
}
