package com.oplus.note.notebook.internal.util

import android.content.DialogInterface
import com.oplus.note.notebook.internal.NotebookItem

/**
 * The delete button of the delete-notebook dialog: the [selectedFolders] go, their notes move to
 * recently deleted. [encryptFolder] is the panel's encrypted notebook row.
 */
class DeleteNotebookClickListener(
    private val selectedFolders: List<NotebookItem>,
    private val encryptFolder: NotebookItem?,
    private val manipulator: NotebookItemManipulator,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        manipulator.deleteNotebooks(selectedFolders)
    }
}
