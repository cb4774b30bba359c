/*
 * Loads a speech log attachment, parses it into paragraphs and rebases their times relative to the
 * start of speech. It returns null for a type other than 6 or 12, a missing file, a failed parse
 * or an empty paragraph list.
 */
package com.nearme.note.util

import android.util.Log
import com.nearme.note.MyApplication
import com.nearme.note.thirdlog.ThirdLogParser
import com.nearme.note.data.ThirdLogParagraph
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import java.io.File
import kotlin.jvm.JvmStatic

object LrcUtils {

    private const val TAG = "lrcUtils"

    @JvmStatic
    fun getSpeechLogInfoList(lrcAttachment: Attachment): List<ThirdLogParagraph>? {
        if (lrcAttachment.type != 6 && lrcAttachment.type != 12) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "getSpeechLogInfoList Attachment type is not match!${lrcAttachment.type}"
            )
            return null
        }

        val speechLogPath = lrcAttachment.absolutePath(MyApplication.appContext)
        val speechLogFile = File(speechLogPath)
        if (!speechLogFile.exists()) {
            return null
        }

        var speechLogInfo = ThirdLogParser.parseThirdLogFromFile(speechLogFile) ?: return null

        val paragraphList = speechLogInfo.thirdLogParagraph
        if (paragraphList.isEmpty()) {
            return null
        }
        // A speechStartTime of 0 falls back to the first paragraph's start. For example,
        // paragraphs at 5000–8000 with start 0 become 0–3000; with start 1000 they become
        // 4000–7000.
        val offsetTime = if (speechLogInfo.speechStartTime == 0L) paragraphList[0].startTime else speechLogInfo.speechStartTime
        for (index in paragraphList.indices) {
            // Paragraphs are changed in place, and the parser's own list is returned.
            paragraphList[index].startTime = paragraphList[index].startTime - offsetTime
            paragraphList[index].endTime = paragraphList[index].endTime - offsetTime
        }
        return paragraphList
    }
}
