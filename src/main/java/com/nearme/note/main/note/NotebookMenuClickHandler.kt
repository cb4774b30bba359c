/*
 * Combines three roles, keyed by which interface is called. A toolbar menu click forwards to
 * NoteListFragment. A bottom navigation selection on a NotebookFragment runs edit, encrypt or
 * delete on the checked notebooks. get() returns a value chosen by kind. The encrypt and delete
 * paths store a result callback on the fragment's item manipulator before acting, so the
 * manipulator can report back when the operation finishes.
 */
package com.nearme.note.main.note

import android.app.Dialog
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.material.navigation.NavigationBarView
import com.nearme.note.activity.richedit.RichEditCallbackDispatcher2
import com.nearme.note.activity.richedit.mark.NotebookEncryptCallback
import com.nearme.note.main.FloatButtonLambda
import com.nearme.note.util.AlertDialogHelper
import com.oplus.note.baseres.R.plurals
import com.oplus.note.baseres.R.string
import com.oplus.note.notebook.R.id
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.note.notebook.internal.util.CancelClickListener
import com.oplus.note.notebook.internal.util.DeleteNotebookClickListener
import com.oplus.note.repo.note.entity.FolderFactory
import com.oplus.statistics.OplusTrack
import com.oplus.statistics.util.Supplier
import com.support.dialog.R.style
import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.input.SequenceReader
import java.io.File

class NotebookMenuClickHandler(
    val target: Any,
    val kind: Int,
) : Toolbar.OnMenuItemClickListener,
    NavigationBarView.OnItemSelectedListener,
    Supplier<Any?>,
    IOSupplier<Any?> {
    override fun onMenuItemClick(menuItem: MenuItem) = NoteListFragment.onToolbarMenuItemClick(
        target as NoteListFragment,
        menuItem,
    )

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val fragment = target as NotebookFragment
        when (menuItem.itemId) {
            id.notebook_navi_edit -> {
                // Edit uses the first checked item, or null when none is checked. Any open editor
                // dialog is dismissed before the new one is shown in edit mode 0.
                val selectedFolder = fragment.adapter?.items?.firstOrNull { it.isChecked }
                fragment.notebookEditor?.apply {
                    dialog?.dismiss()
                    editingFolder = selectedFolder?.folder
                    editMode = 0
                    showDialog()
                }
            }

            id.notebook_navi_encrypt -> {
                // Encryption needs an encrypted folder among the adapter items and at least one
                // checked item; otherwise nothing happens.
                val folder = fragment.adapter?.items?.firstOrNull { it.isEncryptFolder }
                val selectedFolders = fragment.adapter?.items?.filter { it.isChecked } ?: emptyList()
                val encryptCallback = NotebookEncryptCallback(fragment, 8)
                val recentDeleteEncryptCallback = RichEditCallbackDispatcher2(fragment, 9)
                val manipulator = fragment.itemManipulator
                if (folder != null && selectedFolders.isNotEmpty()) {
                    manipulator.resultCallback = encryptCallback
                    // If the encrypted folder is not yet verified, the request is parked on the
                    // manipulator as action 0 while verification starts. ValueChangeRouter kind 5
                    // later replays it with the same items and callback, or reports false. If the
                    // folder is verified, encryption runs at once.
                    if (!folder.isVerified) {
                        // Keep the request until the encryption step reports back
                        manipulator.pendingItems = selectedFolders
                        manipulator.pendingAction = 0
                        manipulator.recentDeleteEncryptCallback = recentDeleteEncryptCallback
                        manipulator.encryptController.startEncrypt()
                    } else {
                        manipulator.encryptNotebooks(selectedFolders, recentDeleteEncryptCallback)
                    }
                }
            }

            id.notebook_navi_delete -> {
                val folder = fragment.adapter?.items?.firstOrNull { it.isEncryptFolder }
                val selectedFolders = fragment.adapter?.items?.filter { it.isChecked } ?: emptyList()
                val folders = fragment.viewModel().folderList()
                // True when the checked count equals the number of non-embedded folders. For
                // example, with three user folders, checking all three gives true and checking two
                // gives false.
                val deleteAllItem = folders.filter { !FolderFactory.isEmbedFolder(it) }
                    .size == selectedFolders.size
                val isCloudEnable = fragment.viewModel().isCloudEnable
                val deleteCallback = FloatButtonLambda(fragment, 1, selectedFolders, folder)
                val manipulator = fragment.itemManipulator
                val context = manipulator.findContext()
                // The dialog is shown only with a context, an encrypted folder and at least one
                // checked item.
                if (context != null && folder != null && selectedFolders.isNotEmpty()) {
                    manipulator.resultCallback = deleteCallback
                    // The title is picked by selection size: the all-notebooks text, a plural with
                    // the count when more than one is checked, or the single-notebook text.
                    val title = if (deleteAllItem) {
                        context.getString(string.title_delete_notebook_all)
                    } else if (selectedFolders.size > 1) {
                        context.resources.getQuantityString(
                            plurals.title_delete_notebook_multi,
                            selectedFolders.size,
                            selectedFolders.size,
                        )
                    } else {
                        context.getString(string.title_delete_note_book)
                    }
                    // The message follows the same three-way split, with separate cloud and local
                    // wording depending on whether cloud sync is enabled.
                    val message = if (isCloudEnable()) {
                        if (deleteAllItem) {
                            context.getString(string.notebook_delete_cloud_all)
                        } else if (selectedFolders.size > 1) {
                            context.resources.getQuantityString(
                                plurals.notebook_delete_local_multi_cloud,
                                selectedFolders.size,
                                selectedFolders.size,
                            )
                        } else {
                            context.getString(string.notebook_delete_cloud)
                        }
                    } else if (deleteAllItem) {
                        context.getString(string.notebook_delete_local_all)
                    } else if (selectedFolders.size > 1) {
                        context.resources.getQuantityString(
                            plurals.notebook_delete_local_multi_local,
                            selectedFolders.size,
                            selectedFolders.size,
                        )
                    } else {
                        context.getString(string.notebook_delete_local)
                    }
                    // Delete sits on the neutral button and hands the selection, the encrypted
                    // folder and the manipulator to DeleteNotebookClickListener. Cancel only
                    // closes the dialog.
                    val builder = COUIAlertDialogBuilder(context, style.COUIAlertDialog_Bottom)
                        .setTitle(title)
                        .setMessage(message)
                        .setNeutralButton(
                            string.delete_button,
                            DeleteNotebookClickListener(selectedFolders, folder, manipulator),
                        )
                        .setNegativeButton(string.cancel, CancelClickListener())
                    val dialog: Dialog = builder
                        .setWindowGravity(AlertDialogHelper.getBottomAlertDialogWindowGravity(context))
                        .setWindowAnimStyle(AlertDialogHelper.getBottomAlertDialogWindowAnimStyle(context))
                        .create()
                    dialog.show()
                }
            }
        }
        // Every navigation item is reported as handled, including ids that match no branch.
        return true
    }

    /**
     * Kind 3 returns the exception's string form. Kinds 2 and 4 cast the target to a String and a
     * File, and any other kind treats the target as a SequenceReader.
     */
    override fun get() = when (kind) {
        2 -> OplusTrack.y(target as String)
        3 -> (target as Exception).toString()
        4 -> FileUtils.b(target as File)
        else -> SequenceReader.a(target as SequenceReader)
    }
}
