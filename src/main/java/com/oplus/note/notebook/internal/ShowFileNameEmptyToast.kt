/*
 * Shows the toast_file_name_empty string; as a suspend function it needs a coroutine.
 */
package com.oplus.note.notebook.internal

import com.oplus.note.baseres.R
import com.oplus.note.utils.ToastUtils

private suspend fun NotebookEditFragment.showFileNameEmptyToast() {
    ToastUtils.show(this, R.string.toast_file_name_empty)
}
