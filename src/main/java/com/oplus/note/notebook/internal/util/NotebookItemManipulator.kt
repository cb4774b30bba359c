package com.oplus.note.notebook.internal.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.oplus.note.notebook.internal.NotebookEditViewModel
import com.oplus.note.notebook.internal.NotebookItem
import com.oplus.note.notebook.internal.NotebookVM

/** Changes the notebooks that the panel's rows stand for, then has the panel read them again. */
class NotebookItemManipulator(
    private val fragment: Fragment,
    private val editViewModel: () -> NotebookEditViewModel,
    private val notebookViewModel: () -> NotebookVM,
) {
    var resultCallback: (() -> Unit)? = null

    fun findContext(): Context? = fragment.context

    /** Deletes the notebooks of [items]; when the list showed one of them it shows all notes. */
    fun deleteNotebooks(items: List<NotebookItem>) {
        val folders = items.mapNotNull { it.folder }.toMutableList()
        if (folders.isEmpty()) {
            return
        }
        val vm = notebookViewModel()
        // The view model's scope runs the deletion at once on the main thread.
        editViewModel().deleteFolders(folders)
        if (folders.any { it.guid == vm.currentFolder.value?.guid }) {
            vm.currentFolder.value = vm.allNotesFolder
        }
        vm.refresh()
        resultCallback?.invoke()
    }
}
