/*
 * Handles the rich editor's delete callbacks. When backspace is pressed at the start of a text
 * block, it removes the attachment directly above that block. It also inserts typed strings into
 * the focused edit text.
 */
package com.nearme.note.activity.richedit

import android.view.View
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import com.oplus.richtext.editor.utils.RichEditorUtils
import com.oplus.richtext.editor.view.OnDeleteActionListener

class DeleteActionListener(private val fragment: NoteViewEditFragment) : OnDeleteActionListener {
    override fun onBackspaceOnStartPosition(view: View) {
        val viewHolder = view.getTag(R.id.tag_view_holder)
        if (viewHolder is RichAdapter.TextRichViewHolder) {
            // the data index above this text holder, and the attachment index above that
            val index = viewHolder.bindingAdapterPosition - 1
            // For example, a holder at adapter position 5 gives index 4 and attachmentIndex 3.
            val attachmentIndex = index - 1
            // Nothing is deleted when the data controller refuses this position.
            if (!fragment.mViewModel.dataController.canDelete(fragment.mViewModel.mRichData, attachmentIndex)) {
                return
            }
            // A type 2 item that is not a voice item is removed through deleteAttachmentItem. A
            // summary document is also logged and recorded as a file card action with 0.
            if (fragment.mViewModel.mRichData?.items?.get(attachmentIndex)?.type == 2 &&
                    !RichData.isVoiceItem(fragment.mViewModel.mRichData!!.items!![attachmentIndex], fragment.mViewModel.mRichData!!.subAttachments)) {
                if (RichData.isSummaryDocumentType(fragment.mViewModel.mRichData!!.items!![attachmentIndex], fragment.mViewModel.mRichData!!.subAttachments)) {
                    NoteLogger.d("NoteViewEditFragment", "delete file card by cursor")
                    StatisticsUtils.setEventFileCardAction(0)
                }
                fragment.deleteAttachmentItem(attachmentIndex, fragment.mViewModel.mRichData!!.items!![attachmentIndex].type)
            } else if (fragment.mViewModel.mRichData?.items?.get(attachmentIndex)?.type == 4) {
                fragment.deleteAttachmentItem(attachmentIndex, fragment.mViewModel.mRichData!!.items!![attachmentIndex].type)
                RichEditorUtils.onAttachmentDeleted(MyApplication.appContext)
            } else if (fragment.mViewModel.mRichData?.items?.get(attachmentIndex)?.type == 5) {
                // The higher index is removed first so that attachmentIndex still points at the
                // attachment. Removing attachmentIndex first would shift the text item down, and
                // the second call would then remove the wrong item.
                fragment.mViewModel.mRichData?.items?.removeAt(index)
                fragment.mViewModel.mRichData?.items?.removeAt(attachmentIndex)
                // Both rows are removed from the list directly, so the adapter must be told to
                // refresh. Any other item type is left alone.
                fragment.mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun changeFocusEditTextData(inputString: String) {
        // An empty string is ignored. Otherwise the text is inserted at the cursor of the focused
        // edit text.
        if (inputString.isNotEmpty()) {
            fragment.mAdapter?.getFocusEditText { editText, holder ->
                TextInsertAtCursor(inputString).invoke(editText, holder)
            }
        }
    }
}
