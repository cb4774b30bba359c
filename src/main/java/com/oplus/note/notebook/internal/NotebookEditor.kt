package com.oplus.note.notebook.internal

import android.app.Dialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.nearme.note.view.FolderNameDialog
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * The dialog that names a notebook: a new one when [editingFolder] is null, else it renames
 * [editingFolder]. An empty name or one that another notebook (or a built-in one) has keeps the
 * dialog open with a toast; a good name is stored and handed to [onSaved].
 */
class NotebookEditor(
    private val fragment: Fragment,
    private val viewModel: () -> NotebookEditViewModel,
    private val onSaved: (Folder) -> Unit,
) {
    var dialog: Dialog? = null
    var editingFolder: Folder? = null
    var editMode = 0

    fun showDialog() {
        // A fragment with no context shows no dialog.
        val context = fragment.context ?: return
        val folder = editingFolder
        val input = EditText(context).apply {
            id = R.id.notebook_name_edit
            setHint(R.string.notebook_name_hint)
            setSingleLine()
            setText(folder?.name.orEmpty())
        }
        val nameDialog = FolderNameDialog(context)
        nameDialog.setTitle(if (folder == null) R.string.notebook_new_title else R.string.notebook_rename)
        nameDialog.setView(input)
        nameDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { d, _ -> d.dismiss() }
        nameDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.save)) { _, _ ->
            // The dialog stays until the name is checked.
            nameDialog.setCanDismiss(false)
            // The name is trimmed, so a name of spaces alone counts as empty.
            save(nameDialog, folder, input.text.toString().trim())
        }
        // Clears dialog only while it still points to this dialog, so a newer dialog opened in the
        // meantime stays referenced.
        nameDialog.setOnDismissListener { if (dialog === nameDialog) dialog = null }
        dialog = nameDialog
        nameDialog.show()
    }

    private fun save(nameDialog: FolderNameDialog, folder: Folder?, name: String) {
        // The toast shows and the dialog stays open, since saving turned off its dismissal.
        if (name.isEmpty()) {
            ToastUtils.show(fragment.context, R.string.toast_file_name_empty)
            return
        }
        // Runs in the fragment's scope: if the fragment is destroyed, the check and the store are
        // cancelled.
        fragment.lifecycleScope.launch {
            val vm = viewModel()
            if (vm.hasSameNameFolder(folder, name)) {
                ToastUtils.show(fragment.context, R.string.note_folder_name_exists_new)
                return@launch
            }
            // A renamed notebook keeps its cover; a new one gets an empty cover.
            val saved = vm.insertOrUpdateFromEdit(folder, name, folder?.extra?.pureCover.orEmpty())
            nameDialog.dismissForce()
            onSaved(saved)
        }
    }
}
