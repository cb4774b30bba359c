package com.nearme.note.thirdlog

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.nearme.note.data.ThirdLog
import com.nearme.note.data.ThirdLogStamp
import com.oplus.note.logger.AppLogger
import java.io.File
import java.io.IOException

/**
 * Reads a stored third log (the JSON file of a speech-log attachment) into [ThirdLog]. Gson leaves
 * keys that the file lacks as null whatever the Kotlin types say, so the lists and texts are made
 * empty here; paragraphs without text are dropped.
 */
object ThirdLogParser {
    private const val TAG = "ThirdLogParser"

    @JvmStatic
    fun parseThirdLogFromFile(file: File): ThirdLog? {
        return try {
            // Only read errors are caught here; parse errors are handled in parseThirdLog.
            parseThirdLog(file.readText())
        } catch (e: IOException) {
            AppLogger.BASIC.error(TAG, "read ${file.name} failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    @Suppress("SENSELESS_COMPARISON", "USELESS_ELVIS")
    fun parseThirdLog(json: String): ThirdLog? {
        val log = try {
            Gson().fromJson(json, ThirdLog::class.java)
        } catch (e: JsonParseException) {
            AppLogger.BASIC.error(TAG, "parse failed: ${e.message}")
            // A malformed file gives null, the same as empty input or a JSON null.
            null
        } ?: return null
        // Null entries and entries without paragraph text are dropped before copy, which would
        // fail on a null entry.
        val paragraphs = (log.thirdLogParagraph ?: emptyList()).filter { it != null && it.paragraph != null }.map {
            it.copy(
                contactId = it.contactId ?: "",
                screenShots = it.screenShots ?: emptyList(),
                stamp = it.stamp ?: ThirdLogStamp(0L, ""),
                name = it.name ?: ""
            )
        }
        // Every list in the result is non-null, though it may be empty.
        return log.copy(
            thirdLogId = log.thirdLogId ?: "",
            richNoteId = log.richNoteId ?: "",
            thirdLogParagraph = paragraphs,
            stamps = log.stamps ?: emptyList(),
            pics = log.pics ?: emptyList()
        )
    }
}
