/*
 * Shows the note_folder_name_exists_new string; as a suspend function it needs a coroutine.
 */
package com.oplus.note.notebook.internal

import com.oplus.note.baseres.R
import com.oplus.note.utils.ToastUtils

private suspend fun NotebookEditFragment.showFolderNameExistsToast() {
    ToastUtils.show(this, R.string.note_folder_name_exists_new)
}
