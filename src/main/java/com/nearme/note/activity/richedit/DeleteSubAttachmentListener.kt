/*
 * When the recycler view reports a found RichEditText, this clears the adapter's last forecast
 * height. It then forwards that text to the fragment's delete listener as a backspace at its start
 * position.
 */
package com.nearme.note.activity.richedit

import com.oplus.richtext.editor.view.RichEditText
import com.oplus.richtext.editor.view.RichRecyclerView

class DeleteSubAttachmentListener(
    private val adapter: RichAdapter,
    private val fragment: NoteViewEditFragment,
) : RichRecyclerView.FindListener {
    override fun find(richEditText: RichEditText) {
        adapter.resetLastForecastHeight()
        fragment.mOnDeleteActionListener.onBackspaceOnStartPosition(richEditText)
    }
}
