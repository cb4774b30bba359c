/*
 * Adds an audio attachment to the given note, then copies the voice file under a fixed note id and
 * that attachment's id, so the attachment must exist first.
 */
package com.nearme.note.util

import android.content.Context
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.oplus.note.repo.note.entity.RichNote

internal suspend fun createSummaryNote15VoiceAudio(
    voiceFile: String,
    note: RichNote,
    context: Context,
) {
    // 创建附件位于 Audio 的附件
    val attachment = ThirdLogNoteBuildHelper.createAudioAttachmentsAndUpdate(voiceFile, note, 5)
    // 复制音频文件
    SellModeHelper.copyAudio(
        context,
        "093382c9-c427-4a98-afc9-4caefa8f86f4",
        attachment.attachmentId,
        voiceFile
    )
}
