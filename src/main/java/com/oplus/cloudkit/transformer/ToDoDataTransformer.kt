package com.oplus.cloudkit.transformer

import com.nearme.note.db.extra.ToDoExtra
import com.nearme.note.model.ToDo
import com.oplus.note.logger.AppLogger
import org.json.JSONException
import org.json.JSONObject
import record.SyncRecord
import java.util.Date
import java.util.UUID

/**
 * A to-do of the to-do zone to and from its cloud record: the record id is the to-do's global id,
 * the fields carry its local id (itemId), text, times and extra.
 */
class ToDoDataTransformer {

    /** The record of a changed to-do; null while it has no global id. */
    fun convertToDoToRecord(toDo: ToDo): SyncRecord? {
        val globalId = toDo.globalId ?: return null
        val fields = JSONObject()
            .put(ITEM_ID, toDo.localId.toString())
            .put(CONTENT, toDo.content)
            .put(UPDATE_TIME, toDo.updateTime?.time ?: 0)
            .put(CREATE_TIME, toDo.createTime?.time ?: 0)
            .put(ALARM_TIME, toDo.alarmTime?.time ?: 0)
            .put(FINISH_TIME, toDo.finishTime?.time ?: 0)
            .put(EXTRA, toDo.extra?.toString())
        val status = if (toDo.isDelete) SyncRecord.STATUS_DELETED else SyncRecord.STATUS_NORMAL
        return SyncRecord(globalId.toString(), status, toDo.sysVersion ?: 0L, fields.toString())
    }

    /**
     * The cloud's to-do of [record]. One that comes without a local id gets a new one and counts as
     * changed here, so that its local id goes back up; null when the record can't be read.
     */
    fun convertRecordToToDo(record: SyncRecord): ToDo? = try {
        val fields = JSONObject(record.fields ?: return null)
        ToDo().apply {
            globalId = UUID.fromString(record.globalId)
            sysVersion = record.sysVersion
            val itemId = fields.optString(ITEM_ID)
            if (itemId.isEmpty()) {
                localId = UUID.randomUUID()
                status = ToDo.StatusEnum.MODIFIED
            } else {
                localId = UUID.fromString(itemId)
                status = ToDo.StatusEnum.UNCHANGE
            }
            content = fields.optString(CONTENT)
            updateTime = date(fields.optLong(UPDATE_TIME))
            createTime = date(fields.optLong(CREATE_TIME))
            alarmTime = date(fields.optLong(ALARM_TIME))
            finishTime = date(fields.optLong(FINISH_TIME))
            extra = fields.optString(EXTRA).takeIf { it.isNotEmpty() }?.let { ToDoExtra.create(it) }
            nextAlarmTime = if (isAlarmTimeRepeatValid) alarmTime else null
        }
    } catch (e: JSONException) {
        AppLogger.CLOUD.e(TAG, "convertRecordToToDo ${record.globalId}: ${e.message}")
        null
    } catch (e: IllegalArgumentException) {
        AppLogger.CLOUD.e(TAG, "convertRecordToToDo ${record.globalId}: ${e.message}")
        null
    }

    /** The to-do that the cloud deleted: its global id; null when that is no id. */
    fun convertDeleteRecordToToDo(record: SyncRecord): ToDo? = try {
        ToDo().apply {
            globalId = UUID.fromString(record.globalId)
            isDelete = true
        }
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun date(time: Long): Date? = if (time > 0) Date(time) else null

    companion object {
        private const val TAG = "ToDoDataTransformer"
        private const val ITEM_ID = "itemId"
        private const val CONTENT = "content"
        private const val UPDATE_TIME = "update_time"
        private const val CREATE_TIME = "create_time"
        private const val ALARM_TIME = "alarm_time"
        private const val FINISH_TIME = "finish_time"
        private const val EXTRA = "extra"
    }
}
