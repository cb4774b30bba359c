package com.nearme.note.model

import com.nearme.note.MyApplication
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.NotesProviderPresenter
import com.nearme.note.db.extra.NoteExtra
import com.oplus.note.repo.note.entity.RichNote
import java.io.File

/** Turns an older note (the notes table with its attributes) into a rich note of the same id. */
object RichNoteTransformer {
    private const val TYPE_TEXT_CONTENT = 2

    /**
     * The older note [guid] as a rich note: its text attributes make the text, its pictures the
     * attachments (url and md5 as the cloud knows them, the older file copied to the attachment's), shown after the text. Null when there is no such note.
     */
    fun getRichNoteFromTransform(guid: String?): RichNoteWithAttachments? {
        val db = AppDatabase.getInstance()
        val note = db.noteDao().findByGuid(guid) ?: return null
        val attributes = db.noteAttributeDao().findByNoteGuid(note.guid)
        // Text attributes are joined in attribute order, e.g. "a" and "b" give "a\nb". Attributes
        // with an empty filename are skipped.
        val text = attributes.filter { it.type == TYPE_TEXT_CONTENT && !it.filename.isNullOrEmpty() }.joinToString("\n") { it.filename }
        // Every other attribute becomes a picture attachment whose id is its filename.
        val attachments = attributes.filter { it.type != TYPE_TEXT_CONTENT && !it.filename.isNullOrEmpty() }.map {
            Attachment(
                attachmentId = it.filename, richNoteId = note.guid, type = Attachment.TYPE_PICTURE,
                md5 = it.attachmentMd5, url = it.attachmentSyncUrl,
                picture = if (it.width > 0) Picture(it.width, it.height) else null
            ).also { attachment ->
                // The older picture (files/<note>/<name>) is copied to the file of its picture attachment;
                // the older note keeps its own (its sync still reads it).
                val file = File(attachment.absolutePath(MyApplication.appContext))
                val older = File(file.parentFile, attachment.attachmentId)
                // The copy is skipped when the target already exists, so running the transform
                // again never overwrites it.
                if (older.exists() && !file.exists()) older.copyTo(file)
            }
        }
        val richNote = RichNote(
            localId = note.guid, globalId = note.globalId, text = text, rawText = NotesProviderPresenter.toHtml(text) + attachments.joinToString("") { "<img src=\"${it.attachmentId}\"/>" },
            createTime = note.createdTime, updateTime = note.updated, topTime = note.topped,
            recycleTime = note.recycledTime, recycleTimePre = note.recycledTimePre, alarmTime = note.alarmTime,
            alarmTimePre = note.alarmTimePre, deleted = "1" == note.deleted,
            skinId = NoteExtra.create(note.extra).getSkinId() ?: note.noteSkin.orEmpty()
        )
        // A null folder guid keeps the RichNote default.
        note.noteFolderGuid?.let { richNote.folderGuid = it }
        return RichNoteWithAttachments(richNote, attachments)
    }
}
