package com.nearme.note.db.daos

import android.content.ContentValues
import android.database.Cursor
import androidx.room.RoomDatabase
import com.nearme.note.db.DaoSupport
import com.nearme.note.db.entities.Note
import com.nearme.note.db.entities.NotesAttribute
import com.nearme.note.db.entities.Word
import com.nearme.note.db.int
import com.nearme.note.db.long
import com.nearme.note.db.placeholders
import com.nearme.note.db.str

class NoteDao_Impl(db: RoomDatabase) : DaoSupport(db), NoteDao {
    override fun getAll(): List<Note> = query("SELECT * FROM notes", map = ::fromCursor)

    override fun insert(notes: List<Note>) = write { notes.forEach { insert(TABLE, toValues(it)) } }

    override fun findByGuid(guid: String?): Note? = queryFirst("SELECT * FROM notes WHERE guid = ?", arrayOf(guid), ::fromCursor)

    override fun updateNotes(notes: List<Note>): Int = write { notes.sumOf { update(TABLE, toValues(it), "guid = ?", it.guid) } }

    override fun findOldNoteCount(): Int = count("SELECT COUNT(*) FROM notes")

    override fun findNoteWhereGlobalIdNotNull(): List<Note> =
        query("SELECT * FROM notes WHERE globalId IS NOT NULL", map = ::fromCursor)

    override fun deleteNotesGlobalIdNotNull(): Int = delete(TABLE, "globalId IS NOT NULL")

    override fun runInTransaction(runnable: Runnable) = db.runInTransaction(runnable)

    companion object {
        const val TABLE = "notes"

        fun toValues(n: Note) = ContentValues().apply {
            if (n.id > 0) put("_id", n.id)
            put("guid", n.guid)
            put("version", n.version)
            put("topped", n.topped)
            put("updated", n.updated)
            put("recycled_time", n.recycled)
            put("state", n.state)
            put("thumb_filename", n.thumbFilename)
            put("thumb_type", n.thumbType)
            put("note_folder", n.noteFolder)
            put("note_folder_guid", n.noteFolderGuid)
            put("attr_count", n.attrCount)
            put("created", n.created)
            put("globalId", n.globalId)
            put("account", n.account)
            put("deleted", n.deleted)
            put("alarm_time", n.alarmTime)
            put("note_skin", n.noteSkin)
            put("recycled_time_pre", n.recycledPre)
            put("alarm_time_pre", n.alarmTimePre)
            put("note_skin_pre", n.noteSkinPre)
            put("timestamp", n.timestamp)
            put("extra", n.extra)
        }

        fun fromCursor(c: Cursor) = Note().apply {
            id = c.int("_id")
            guid = c.str("guid")
            version = c.int("version")
            topped = c.long("topped") ?: 0
            updated = c.long("updated") ?: 0
            recycled = c.long("recycled_time") ?: 0
            state = c.int("state")
            thumbFilename = c.str("thumb_filename")
            thumbType = c.int("thumb_type")
            noteFolder = c.str("note_folder")
            noteFolderGuid = c.str("note_folder_guid")
            attrCount = c.int("attr_count")
            created = c.long("created") ?: 0
            globalId = c.str("globalId")
            account = c.str("account")
            deleted = c.int("deleted")
            alarmTime = c.long("alarm_time") ?: 0
            noteSkin = c.str("note_skin")
            recycledPre = c.long("recycled_time_pre") ?: 0
            alarmTimePre = c.long("alarm_time_pre") ?: 0
            noteSkinPre = c.str("note_skin_pre")
            timestamp = c.long("timestamp") ?: 0
            extra = c.str("extra")
        }
    }
}

class NoteAttributeDao_Impl(db: RoomDatabase) : DaoSupport(db), NoteAttributeDao {
    override fun getAll(): List<NotesAttribute> = query("SELECT * FROM notes_attributes", map = ::fromCursor)

    override fun insert(attributes: List<NotesAttribute>) = write { attributes.forEach { insert(TABLE, toValues(it)) } }

    override fun findById(id: Int): NotesAttribute? =
        queryFirst("SELECT * FROM notes_attributes WHERE _id = ?", arrayOf(id), ::fromCursor)

    override fun updateAttributes(attributes: List<NotesAttribute>): Int =
        write { attributes.sumOf { update(TABLE, toValues(it), "_id = ?", it.id) } }

    override fun deleteByNoteGuids(noteGuids: List<String>): Int =
        delete(TABLE, "note_guid IN (${placeholders(noteGuids.size)})", *noteGuids.toTypedArray())

    companion object {
        const val TABLE = "notes_attributes"

        fun toValues(a: NotesAttribute) = ContentValues().apply {
            if (a.id > 0) put("_id", a.id)
            put("note_guid", a.noteGuid)
            put("type", a.type)
            put("filename", a.filename)
            put("version", a.version)
            put("updated", a.updated)
            put("para", a.para)
            put("state", a.state)
            put("attachment_id", a.attachmentId)
            put("attachment_md5", a.attachmentMd5)
            put("attachment_sync_url", a.attachmentSyncUrl)
            put("sync_data1", a.syncData1)
            put("width", a.width)
            put("height", a.height)
        }

        fun fromCursor(c: Cursor) = NotesAttribute().apply {
            id = c.int("_id")
            noteGuid = c.str("note_guid")
            type = c.int("type")
            filename = c.str("filename")
            version = c.int("version")
            updated = c.long("updated") ?: 0
            para = c.str("para")
            state = c.int("state")
            attachmentId = c.str("attachment_id")
            attachmentMd5 = c.str("attachment_md5")
            attachmentSyncUrl = c.str("attachment_sync_url")
            syncData1 = c.str("sync_data1")
            width = c.int("width")
            height = c.int("height")
        }
    }
}

class WordsDao_Impl(db: RoomDatabase) : DaoSupport(db), WordsDao {
    override fun getAll(): List<Word> = query("SELECT * FROM words") { c ->
        Word().apply {
            id = c.int("_id")
            noteGuid = c.str("note_guid")
            content = c.str("content")
            updated = c.long("updated") ?: 0
            state = c.int("state")
        }
    }

    override fun insert(words: List<Word>) = write {
        words.forEach {
            insert("words", ContentValues().apply {
                if (it.id > 0) put("_id", it.id)
                put("note_guid", it.noteGuid)
                put("content", it.content)
                put("updated", it.updated)
                put("state", it.state)
            })
        }
    }
}
