/*
 * Adds an LRC attachment to the given note, copies the file under a fixed note id and the
 * attachment's id, then parses it into the note stored under that id if found; the search index is
 * updated either way.
 */
package com.nearme.note.util

import android.content.Context
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.thirdlog.ThirdLogDetailImageHelper
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.note.search.NoteSearchManager

internal suspend fun createSummaryNote14LrcData(
    lrcFile: String,
    note: RichNote,
    context: Context,
) {
    // 创建附件位于 Audio 的附件
    val attachment = ThirdLogNoteBuildHelper.createAudioAttachmentsAndUpdate(lrcFile, note, 6)
    // 复制LRC文件
    SellModeHelper.copyJson(context, "c2742bc4-7587-4656-863e-4cadc72a2a69", attachment.attachmentId, lrcFile)
    // 获取出现LRC数据的那条笔记
    val noteWithImages = RichNoteRepository.findById("c2742bc4-7587-4656-863e-4cadc72a2a69")
    // 如果不为null的话，去设置一下LRC文件相关内容
    noteWithImages?.let {
        // Passes the same id string used for the copy.
        ThirdLogDetailImageHelper.parseLrcAttachmentFile(noteWithImages, attachment, "c2742bc4-7587-4656-863e-4cadc72a2a69")
    }
    // 重新索引
    NoteSearchManager.updateIndex()
}
