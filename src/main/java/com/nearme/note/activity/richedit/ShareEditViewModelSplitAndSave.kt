/*
 * Splits the shared rich text into parts: the first part goes into the note being edited along
 * with the web card, and each later part becomes a new note collected in savedNotes.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import com.nearme.note.db.ShareRichSplitHelper
import com.oplus.note.logger.NoteLogger
import com.nearme.note.model.RichNoteWithAttachments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class ShareEditViewModelSplitAndSave(
    private val savedNotes: MutableList<RichNoteWithAttachments>,
    private val viewModel: ShareEditViewModel,
    private val startIndex: Int,
    private val richData: RichData?,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val costTime = System.currentTimeMillis()
        val splitResult = mutableListOf<String>()
        // Cleared first so notes from an earlier run are not kept.
        savedNotes.clear()
        viewModel.mShareRichText = viewModel.updateShareRichText(viewModel.shareDatas.value)

        ShareRichSplitHelper.splitHtml(viewModel.mShareRichText, viewModel.addContentNum, startIndex, splitResult)
        val htmlPart0 = splitResult.first()
        viewModel.addRichPartToNote(htmlPart0)
        viewModel.addWebCardToNote()

        // With one part the timing log is skipped; with three parts, parts 1 and 2 become two new
        // notes.
        if (splitResult.size <= 1) {
            return
        }
        for (index in 1 until splitResult.size) {
            //保存任务已取消时停止保存
            viewModel.saveJob?.ensureActive()
            // With null richData the loop still checks for cancellation but saves nothing.
            richData?.let {
                val richNote =
                    ShareRichSplitHelper.saveRichToNewNote(activity, splitResult[index], it, index)
                savedNotes.add(richNote)
            }
        }

        NoteLogger.basic.log("ShareEditViewModel", "save html, cost:${System.currentTimeMillis() - costTime}")
    }
}
