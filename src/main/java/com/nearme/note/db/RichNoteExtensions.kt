/*
 * Extension helpers fill a RichNote from insert ContentValues: alarm time, folder guid, title,
 * skin and top, recycle and update times. Each initializer reads one key and falls back to a
 * default or leaves the field alone when the value is missing. initTime sets updateTime and then
 * stamps top and recycle times only for flags that are true.
 */
@file:JvmName("RichNoteExtensions")

package com.nearme.note.db

import android.content.ContentValues
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.nearme.note.skin.SkinData
import com.nearme.note.util.OplusDateUtils
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.richtext.core.parser.RawTextParser

/**
 * Null gives false. Values are truncated by toLong before the test, so 0.9 becomes 0 and gives
 * false, while 1.5 becomes 1 and gives true.
 */
fun Number?.moreThanZero(): Boolean {
    return this != null && this.toLong() > 0
}

/**
 * A missing key or a stored null reads as false rather than null.
 */
fun ContentValues.getBoolean(key: String): Boolean {
    return this.getAsBoolean(key) ?: false
}

/**
 * Returns true only for a positive alarm_time, which is stored after conversion by
 * calendarSwitchByMinuteAddOneMinute. Otherwise alarmTime is left unchanged and the result is
 * false.
 */
internal fun RichNote.initAlarmTime(values: ContentValues): Boolean {
    val alarmTime = values.getAsLong("alarm_time")
    if (alarmTime.moreThanZero()) {
        this.alarmTime = OplusDateUtils.calendarSwitchByMinuteAddOneMinute(alarmTime!!)
        return true
    }
    return false
}

internal fun RichNote.initFolderGuid(values: ContentValues, context: Context) {
    val folderGuid = values.getAsString("folder_guid")
    // The default guid is set first, so each early return leaves the note in the default folder.
    this.folderGuid = "00000000_0000_0000_0000_000000000000"
    if (folderGuid.isNullOrEmpty()) {
        return
    }

    //根据guid找到的存在本地的文件夹
    val folder = AppDatabase.getInstance().foldersDao().findByGuid(folderGuid)
    AppLogger.DEFAULT.log(Log.DEBUG, "NoteProviderHelper", "folder guid is not empty")
    if (folder == null) {
        // 本地没有该文件夹时，仅内置摘要类文件夹保留原guid，其余使用默认文件夹
        when (folderGuid) {
            "00000000_0000_0000_0000_000000000002", "00000000_0000_0000_0000_000000000003",
            "00000000_0000_0000_0000_000000000004" -> {
                FolderUtil.createSummaryNoteByFolderGuid(folderGuid)
                this.folderGuid = folderGuid
            }
        }
        return
    }

    AppLogger.DEFAULT.log(Log.DEBUG, "NoteProviderHelper", "folder has been created ,folder = $folder")
    // When the folder exists locally, the note takes that folder's stored guid.
    this.folderGuid = folder.guid!!
}

internal fun RichNote.initTitle(values: ContentValues) {
    val title = values.getAsString("title")
    updateTitle(title, "")
}

/**
 * A null or empty title clears both title and rawTitle. Otherwise the app name, if given, is
 * prefixed with a space, so "Mail" and "Hi" give "Mail Hi". The result is cut to 50 characters
 * before rawTitle is derived, so both fields match.
 */
fun RichNote.updateTitle(title: String?, appName: String = "") {
    if (title.isNullOrEmpty()) {
        this.title = ""
        this.rawTitle = ""
        return
    }
    var titleWithPrefix = title
    if (appName.isNotEmpty()) {
        titleWithPrefix = "$appName $title"
    }
    // For example, a 60-character combined title keeps only characters 0 to 49.
    if (titleWithPrefix.length > 50) {
        titleWithPrefix = titleWithPrefix.substring(0, 50)
    }
    this.title = titleWithPrefix
    this.rawTitle = RawTextParser.toRawText(SpannableStringBuilder(titleWithPrefix))

}

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun RichNote.initRecycleTime(time: Long, values: ContentValues) {
    // Only a true flag stamps the time; false or missing leaves recycleTime as it was.
    if (values.getBoolean("recycle_time")) {
        recycleTime = time
    }
}

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun RichNote.initTopTime(time: Long, values: ContentValues) {
    // Only a true flag stamps the time; false or missing leaves topTime as it was.
    if (values.getBoolean("top")) {
        topTime = time
    }
}

fun RichNote.initTime(time: Long, values: ContentValues) {
    updateTime = time
    initTopTime(time, values)
    initRecycleTime(time, values)
}

internal fun RichNote.initSkin(values: ContentValues) {
    val skinId = values.getAsString("skin_id")
    // A missing skin id, or one that is neither an image skin nor a colour skin, falls back to
    // "color_skin_white".
    this.skinId = if (skinId.isNullOrEmpty() ||
        !(SkinData.isImgSkin(skinId) || SkinData.isColorSkin(skinId))
    ) {
        "color_skin_white"
    } else {
        skinId
    }
}
