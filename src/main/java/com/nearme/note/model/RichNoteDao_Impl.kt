/*
 * Implements the rich note data access by hand on top of DaoSupport: each method builds plain SQL
 * or ContentValues and passes it to the inherited insert, update, delete, query, count, live and
 * write helpers. Rows of rich_notes become RichNote objects through fromCursor and go back through
 * toValues. The attachments table works the same way with attachmentFromCursor and its own
 * toValues. Every reader that returns RichNoteWithAttachments first loads the note rows and then
 * runs one attachments query per note in withAttachments. The batch methods run their per-item
 * calls inside a single write block.
 */
package com.nearme.note.model

import android.content.ContentValues
import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.nearme.note.db.DaoSupport
import com.nearme.note.db.extra.RichNoteExtra
import com.nearme.note.db.int
import com.nearme.note.db.long
import com.nearme.note.db.placeholders
import com.nearme.note.db.str
import com.oplus.note.repo.note.entity.RichNote

class RichNoteDao_Impl(db: RoomDatabase) : DaoSupport(db), RichNoteDao {

    override fun insert(richNote: RichNote): Long = insert(TABLE, toValues(richNote))

    /**
     * Inserts the notes one at a time through the single-note insert, all inside one write block;
     * the row ids are not returned.
     */
    override fun insertAllRichNote(richNotes: List<RichNote>) = write { richNotes.forEach { insert(it) } }

    override fun insert(attachment: Attachment): Long = insert(TABLE_ATTACHMENTS, toValues(attachment))

    override fun insert(attachments: List<Attachment>) = write { attachments.forEach { insert(it) } }

    /**
     * Changes the caller's object: its timestamp is set to now before the row is written, so the
     * caller sees the new value too. updateWithOutTimestamp writes the row without touching the
     * timestamp.
     */
    override fun update(richNote: RichNote): Int {
        richNote.timestamp = System.currentTimeMillis()
        return updateWithOutTimestamp(richNote)
    }

    /**
     * Rewrites every column of the row whose local_id matches, taking all values, timestamp
     * included, from the object as it is.
     */
    override fun updateWithOutTimestamp(richNote: RichNote): Int =
        update(TABLE, toValues(richNote), "local_id = ?", richNote.localId)

    override fun update(attachment: Attachment): Int =
        update(TABLE_ATTACHMENTS, toValues(attachment), "attachment_id = ?", attachment.attachmentId)

    /**
     * The result is the sum of the per-attachment update results.
     */
    override fun update(attachments: List<Attachment>): Int = write { attachments.sumOf { update(it) } }

    override fun getByLocalId(localId: String?): RichNoteWithAttachments? =
        withAttachments(query("SELECT * FROM rich_notes WHERE local_id = ?", arrayOf(localId), ::fromCursor)).firstOrNull()

    override fun getByGlobalId(globalId: String?): RichNoteWithAttachments? =
        withAttachments(query("SELECT * FROM rich_notes WHERE global_id = ?", arrayOf(globalId), ::fromCursor)).firstOrNull()

    /**
     * Lists both tables because the block reads rich_notes and, through withAttachments,
     * attachments.
     */
    override fun getLiveDataByLocalId(localId: String?): LiveData<RichNoteWithAttachments?> =
        live(arrayOf(TABLE, TABLE_ATTACHMENTS)) { getByLocalId(localId) }

    override fun getAllRichNotes(): List<RichNote> = query("SELECT * FROM rich_notes", map = ::fromCursor)

    /**
     * Reads only the first column, local_id, of each row.
     */
    override fun getAllRichNotesId(): List<String> = query("SELECT local_id FROM rich_notes") { it.getString(0) }

    override fun getAllRichNoteWithAttachments(): List<RichNoteWithAttachments> = withAttachments(getAllRichNotes())

    override fun getViewRichNotes(folderGuid: String?): LiveData<List<RichNoteWithAttachments>> =
        live(arrayOf(TABLE, TABLE_ATTACHMENTS)) {
            // One SQL string serves both cases. With folderGuid null the filter part is empty and
            // nothing is bound, so notes of every folder are listed; with "work" the string gains
            // " AND folder_guid = ?" and "work" is bound to it. Sorting by top_time first puts
            // topped notes ahead: a note with top_time 100 and update_time 10 comes before one
            // with top_time 0 and update_time 500.
            val where = if (folderGuid == null) "" else " AND folder_guid = ?"
            val args: Array<Any?> = if (folderGuid == null) emptyArray() else arrayOf(folderGuid)
            withAttachments(
                query(
                    "SELECT * FROM rich_notes WHERE deleted = 0 AND recycle_time = 0$where" +
                        " ORDER BY top_time DESC, update_time DESC", args, ::fromCursor
                )
            )
        }

    /**
     * The recycle bin: notes not marked deleted but with a recycle_time above 0, most recently
     * recycled first.
     */
    override fun getRecycledRichNotes(): List<RichNoteWithAttachments> = withAttachments(
        query("SELECT * FROM rich_notes WHERE deleted = 0 AND recycle_time > 0 ORDER BY recycle_time DESC", map = ::fromCursor)
    )

    override fun getAllAttachments(): List<Attachment> = query("SELECT * FROM attachments", map = ::attachmentFromCursor)

    override fun getAttachments(richNoteId: String): List<Attachment> =
        query("SELECT * FROM attachments WHERE rich_note_id = ?", arrayOf(richNoteId), ::attachmentFromCursor)

    /**
     * A note counts as dirty when its state is anything but STATE_UNCHANGE or it is marked
     * deleted; updateSyncedRichNote is what sets the state back.
     */
    override fun getDirtyRichNote(): List<RichNoteWithAttachments> = withAttachments(
        query("SELECT * FROM rich_notes WHERE state != ? OR deleted = 1", arrayOf(RichNote.STATE_UNCHANGE), ::fromCursor)
    )

    /**
     * Both a null and an empty global_id count as having no cloud id.
     */
    override val invalidDirtyData: List<String>
        get() = query("SELECT local_id FROM rich_notes WHERE deleted = 1 AND (global_id IS NULL OR global_id = '')") {
            it.getString(0)
        }

    /**
     * Both a null and an empty md5 count as not exchanged.
     */
    override val notSyncedAttachments: List<Attachment>
        get() = query("SELECT * FROM attachments WHERE md5 IS NULL OR md5 = ''", map = ::attachmentFromCursor)

    /**
     * Writes only global_id and state on the row with this local_id and leaves every other column,
     * timestamp included, as stored. With state STATE_UNCHANGE the note drops out of
     * getDirtyRichNote unless it is marked deleted.
     */
    override fun updateSyncedRichNote(globalId: String, localId: String): Int = update(
        TABLE, ContentValues().apply {
            put("global_id", globalId)
            put("state", RichNote.STATE_UNCHANGE)
        }, "local_id = ?", localId
    )

    /**
     * placeholders is given the number of guids, so the IN list lines up with the array bound
     * after it, in the same order.
     */
    override fun findByFolderGuids(folderGuids: List<String>): List<RichNote> = query(
        "SELECT * FROM rich_notes WHERE folder_guid IN (${placeholders(folderGuids.size)})",
        folderGuids.toTypedArray(), ::fromCursor
    )

    /**
     * Moves every note from one folder to the other, deleted and recycled ones included, and
     * touches no other column.
     */
    override fun updateFolderGuid(oldGuid: String, newGuid: String): Int =
        update(TABLE, ContentValues().apply { put("folder_guid", newGuid) }, "folder_guid = ?", oldGuid)

    /**
     * Counts only the notes the folder shows, using the same deleted and recycle_time filter as
     * getViewRichNotes.
     */
    override fun countOfFolder(folderGuid: String): Int =
        count("SELECT COUNT(*) FROM rich_notes WHERE folder_guid = ? AND deleted = 0 AND recycle_time = 0", folderGuid)

    /**
     * Removes the note's attachment rows by rich_note_id before the note row itself, both inside
     * one write block; only rows are removed here, not files.
     */
    override fun deleteByLocalId(localId: String): Int = write {
        delete(TABLE_ATTACHMENTS, "rich_note_id = ?", localId)
        delete(TABLE, "local_id = ?", localId)
    }

    override fun deleteAttachment(attachmentId: String): Int = delete(TABLE_ATTACHMENTS, "attachment_id = ?", attachmentId)

    /**
     * Passes no where clause, so every row of both tables is targeted, attachments first.
     */
    override fun deleteAll(): Int = write {
        delete(TABLE_ATTACHMENTS, null)
        delete(TABLE, null)
    }

    /**
     * Runs one getAttachments query per note, so a list of n notes costs n + 1 queries. A note
     * with no attachment rows gets the empty list that query returns.
     */
    private fun withAttachments(notes: List<RichNote>): List<RichNoteWithAttachments> =
        notes.map { RichNoteWithAttachments(it, getAttachments(it.localId)) }

    companion object {
        const val TABLE = "rich_notes"
        const val TABLE_ATTACHMENTS = "attachments"

        /**
         * The columns written here must match what fromCursor reads. Booleans are stored as 1 or
         * 0, and extra is stored as its text and read back through RichNoteExtra.create; a null
         * extra is stored as null.
         */
        fun toValues(n: RichNote) = ContentValues().apply {
            put("local_id", n.localId)
            put("global_id", n.globalId)
            put("text", n.text)
            put("raw_text", n.rawText)
            put("folder_guid", n.folderGuid)
            put("timestamp", n.timestamp)
            put("create_time", n.createTime)
            put("update_time", n.updateTime)
            put("top_time", n.topTime)
            put("recycle_time", n.recycleTime)
            put("alarm_time", n.alarmTime)
            put("state", n.state)
            put("deleted", if (n.deleted) 1 else 0)
            put("skin_id", n.skinId)
            put("title", n.title)
            put("raw_title", n.rawTitle)
            put("recycle_time_pre", n.recycleTimePre)
            put("alarm_time_pre", n.alarmTimePre)
            put("skin_id_pre", n.skinIdPre)
            put("extra", n.extra?.toString())
            put("version", n.version)
            put("is_local", if (n.isLocal) 1 else 0)
            put("is_preset", if (n.isPreset) 1 else 0)
            put("package_name", n.packageName)
            put("encrypted", n.encrypted)
            put("encrypted_pre", n.encryptedPre)
            put("sys_version", n.sysVersion)
            put("encrypt_sys_version", n.encryptSysVersion)
        }

        /**
         * Nulls in the row become defaults: an empty string for local_id, text, raw_text and
         * skin_id, FOLDER_GUID_NO_GUID for folder_guid and 0 for the main times. global_id, title
         * and the *_pre columns stay null. Any non-zero deleted, is_local or is_preset reads as
         * true.
         */
        fun fromCursor(c: Cursor) = RichNote(
            localId = c.str("local_id") ?: "",
            globalId = c.str("global_id"),
            text = c.str("text") ?: "",
            rawText = c.str("raw_text") ?: "",
            folderGuid = c.str("folder_guid") ?: RichNote.FOLDER_GUID_NO_GUID,
            timestamp = c.long("timestamp") ?: 0L,
            createTime = c.long("create_time") ?: 0L,
            updateTime = c.long("update_time") ?: 0L,
            topTime = c.long("top_time") ?: 0L,
            recycleTime = c.long("recycle_time") ?: 0L,
            alarmTime = c.long("alarm_time") ?: 0L,
            state = c.int("state"),
            deleted = c.int("deleted") != 0,
            skinId = c.str("skin_id") ?: "",
            title = c.str("title"),
            rawTitle = c.str("raw_title"),
            recycleTimePre = c.long("recycle_time_pre"),
            alarmTimePre = c.long("alarm_time_pre"),
            skinIdPre = c.str("skin_id_pre"),
            extra = c.str("extra")?.let { RichNoteExtra.create(it) },
            version = c.int("version"),
            isLocal = c.int("is_local") != 0,
            isPreset = c.int("is_preset") != 0,
            packageName = c.str("package_name"),
            encrypted = c.int("encrypted"),
            encryptedPre = c.int("encrypted_pre"),
            sysVersion = c.long("sys_version"),
            encryptSysVersion = c.long("encrypt_sys_version"),
        )

        /**
         * A picture's size goes into width and height, and a sub attachment's link into
         * associate_attachment_id; without them those columns are null.
         */
        fun toValues(a: Attachment) = ContentValues().apply {
            put("attachment_id", a.attachmentId)
            put("rich_note_id", a.richNoteId)
            put("type", a.type)
            put("state", a.state)
            put("md5", a.md5)
            put("url", a.url)
            put("width", a.picture?.width)
            put("height", a.picture?.height)
            put("associate_attachment_id", a.subAttachment?.associateAttachmentId)
            put("check_payload", a.checkPayload)
        }

        /**
         * A picture is rebuilt only when width is not null, so an attachment saved with picture
         * null reads back with picture null. Width is read as a long and narrowed to Int, while
         * height is read as an int.
         */
        fun attachmentFromCursor(c: Cursor) = Attachment(
            attachmentId = c.str("attachment_id") ?: "",
            richNoteId = c.str("rich_note_id") ?: "",
            type = c.int("type"),
            state = c.int("state"),
            md5 = c.str("md5"),
            url = c.str("url"),
            picture = c.long("width")?.let { Picture(it.toInt(), c.int("height")) },
            subAttachment = c.str("associate_attachment_id")?.let { SubAttachment(it) },
            checkPayload = c.str("check_payload"),
        )
    }
}
