package com.oplus.cloudkit.transformer

import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo
import com.nearme.note.data.NoteAttribute
import com.nearme.note.data.NoteInfo
import com.nearme.note.db.extra.NoteExtra
import com.oplus.note.R
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.note.entity.Folder
import org.json.JSONException
import org.json.JSONObject
import record.SyncRecord

/**
 * A note of the note zone to and from its cloud record: the record id is the note's global id (its
 * guid while it has none), the fields carry the note's columns and its text.
 */
class NoteTransformer {

    /** The record of a changed note, or null when the note has no guid. */
    fun toSyncRecord(note: NoteInfo): SyncRecord? {
        val id = note.globalId?.takeIf { it.isNotEmpty() } ?: note.guid ?: return null
        val fields = JSONObject()
            .put(GUID, note.guid)
            .put(VERSION, note.version)
            .put(UPDATED, note.updated)
            .put(TOPPED, note.topped)
            .put(CREATED, note.created)
            .put(RECYCLED, note.recycled)
            .put(ALARM_TIME, note.alarmTime)
            .put(NOTE_SKIN, note.noteSkin)
            .put(FOLDER_GUID, note.folderGuid)
            .put(FOLDER_NAME, note.folderName)
            .put(EXTRA, note.extra?.toString())
            .put(CONTENT, note.wholeContentAttribute?.text)
        val status = if ("1" == note.delete) SyncRecord.STATUS_DELETED else SyncRecord.STATUS_NORMAL
        return SyncRecord(id, status, note.version.toLong(), fields.toString())
    }

    /**
     * The cloud's note of [record], in step with the cloud (state 3). A note of a notebook that
     * [folders] doesn't hold goes to the default notebook and counts as changed here (state 1).
     * Null when the fields can't be read.
     */
    fun toNoteInfo(record: SyncRecord, folders: List<Folder>?): NoteInfo? {
        val fields = try {
            JSONObject(record.fields ?: return null)
        } catch (e: JSONException) {
            AppLogger.CLOUD.e(TAG, "toNoteInfo ${record.sysRecordId}: ${e.message}")
            return null
        }
        return NoteInfo().apply {
            globalId = record.sysRecordId
            guid = fields.optString(GUID).ifEmpty { record.sysRecordId }
            version = fields.optInt(VERSION)
            updated = fields.optLong(UPDATED)
            topped = fields.optLong(TOPPED)
            created = fields.optLong(CREATED)
            recycled = fields.optLong(RECYCLED)
            alarmTime = fields.optLong(ALARM_TIME)
            noteSkin = fields.optString(NOTE_SKIN)
            extra = NoteExtra.create(fields.optString(EXTRA).ifEmpty { null })
            state = NoteInfo.STATE_RECOVERED
            val folderGuid = fields.optString(FOLDER_GUID).ifEmpty { FolderInfo.FOLDER_GUID_NO_GUID }
            val folder = folders?.firstOrNull { it.guid == folderGuid }
            if (folder != null || folderGuid == FolderInfo.FOLDER_GUID_NO_GUID) {
                this.folderGuid = folderGuid
                folderName = folder?.name ?: fields.optString(FOLDER_NAME)
            } else {
                this.folderGuid = FolderInfo.FOLDER_GUID_NO_GUID
                folderName = MyApplication.appContext.getString(R.string.memo_all_notes)
                state = NoteInfo.STATE_MODIFIED
            }
            fields.optString(CONTENT).takeIf { it.isNotEmpty() }?.let {
                wholeContentAttribute = NoteAttribute.newNoteAttribute(NoteAttribute.TYPE_TEXT_CONTENT, it) as NoteAttribute.TextAttribute
            }
        }
    }

    companion object {
        private const val TAG = "NoteTransformer"
        private const val GUID = "guid"
        private const val VERSION = "version"
        private const val UPDATED = "updated"
        private const val TOPPED = "topped"
        private const val CREATED = "created"
        private const val RECYCLED = "recycled_time"
        private const val ALARM_TIME = "alarm_time"
        private const val NOTE_SKIN = "note_skin"
        private const val FOLDER_GUID = "folder_guid"
        private const val FOLDER_NAME = "folder_name"
        private const val EXTRA = "extra"
        private const val CONTENT = "content"
    }
}
