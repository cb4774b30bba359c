/*
 * Adds an audio attachment to the given note, then copies the voice file under a fixed note id and
 * that attachment's id, so the attachment must exist first.
 */
package com.nearme.note.util

import android.content.Context
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.oplus.note.repo.note.entity.RichNote

internal suspend fun createSummaryNote14VoiceAudio(
    voiceFile: String,
    note: RichNote,
    context: Context,
) {
    // 创建附件位于 Audio 的附件
    val attachment = ThirdLogNoteBuildHelper.createAudioAttachmentsAndUpdate(voiceFile, note, 5)
    // 复制音频文件
    SellModeHelper.copyAudio(
        context,
        "c2742bc4-7587-4656-863e-4cadc72a2a69",
        attachment.attachmentId,
        voiceFile
    )
}
