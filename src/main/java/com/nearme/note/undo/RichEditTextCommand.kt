/*
 * Replays one recorded text edit on a field of the note list, inserting or deleting targetText at
 * start. Redo applies the edit and undo reverses it, and both go through handlerText. The callback
 * is told the command is running before the edit and that it is done afterwards.
 */
package com.nearme.note.undo

import com.nearme.note.activity.edit.NoteInfoListView
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.logger.LoggerTags

class RichEditTextCommand(
    val mListView: NoteInfoListView,
    private val mPosition: Int,
    val callback: NotifyCommandCallback
) : RichEditCommand(mListView, mPosition, callback) {
    val tag: String = "RichEditTextCommand"

    private fun handlerText(isUndo: Boolean) {
        getRichEdit { text ->
            callback.notifyCommandState(true)
            try {
                text.requestFocus()

                // An operatorType of 1 is inserted on redo and deleted on undo, and any other
                // value does the opposite, so undo always reverses redo.
                if (if (isUndo) operatorType != 1 else operatorType == 1) {
                    text.editableText?.apply { insert(start, targetText) }
                    // An end of -1 means no caret was recorded, so the caret goes after the
                    // inserted text: start 3 with "ab" gives 5.
                    if (end == -1) {
                        text.setSelection(start + targetText.length)
                    } else {
                        text.setSelection(end)
                    }
                } else {
                    text.editableText?.run {
                        if (end == -1) {
                            // Example: start 2, targetText "abc", count 10 and current length 12
                            // give end 2 + 3 + 2 = 7. The result is stored in end, so later
                            // replays skip this branch.
                            if (count != -1 && length != count) {
                                // The text length changed since the command was recorded; shift the end by the difference
                                end = start + targetText.length + (length - count)
                                if (end < start) {
                                    end = start + targetText.length
                                }
                                LoggerTags.DEFAULT.log(3, tag, "delete change String ： start $start ,end $end")
                            } else {
                                end = start + targetText.length
                                LoggerTags.DEFAULT.log(3, tag, "delete start $start ,end $end")
                            }
                        } else {
                            LoggerTags.DEFAULT.log(3, tag, "delete start $start ,end $end")
                        }
                        // Only a non-empty range inside the current text is deleted; otherwise
                        // nothing is removed, but the caret still moves to start.
                        if (end > start && length >= end) {
                            delete(start, end)
                        }
                    }
                    text.setSelection(start)
                }
                // Tells the adapter whether the edited field is the one at position 0.
                mListView.noteInfoAdapter?.selectTitle(text.position == 0)
            } catch (e: Exception) {
                e.printStackTrace()
                val method = if (isUndo) "undo" else "redo"
                LoggerTags.DEFAULT.e(
                    tag,
                    method + " exception : " + e.message
                )
            }
            // Also reached after a caught exception, so the running state set above is cleared.
            callback.notifyCommandState(false)
        }
    }

    override fun redo() {
        LoggerTags.DEFAULT.log(3, tag, "redo : $this")
        handlerText(false)
    }

    override fun undo() {
        LoggerTags.DEFAULT.log(3, tag, "undo : $this")
        // Only undo records a statistics event.
        StatisticsUtils.setEventUndoText()
        handlerText(true)
    }

    override fun toString(): String {
        return "RichEditTextCommand(mPosition=$mPosition, commandId=$commandId, start=$start, end=$end, operatorType=$operatorType, count=$count, targetText=$targetText)"
    }
}
