package com.nearme.note.activity.richedit.dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.AlertDialogHelper
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote

/**
 * Asks, before a note of recently deleted is edited, to recover it. Recover takes it out as the
 * list's recover does; the editor's copy [note] follows at once, and [onRecovered] is told once the
 * note is stored. Cancel leaves it deleted.
 */
object RecoverNoteDialog {

    fun show(fragment: Fragment, note: RichNote, onRecovered: () -> Unit): AlertDialog {
        val context = fragment.requireContext()
        val notes = ViewModelProvider(fragment.requireActivity())[NoteListViewModel::class.java]
        // The dialog is returned so that the caller can dismiss it when its view goes away.
        return COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_Bottom)
            .setMessage(R.string.recover_note_to_edit)
            .setNeutralButton(R.string.recover) { _, _ ->
                note.recycleTime = 0L
                // The copy's recycleTime was cleared above, before the store answers; the callback
                // runs only once the note is stored.
                notes.recoverNotes(listOf(note.localId)) {
                    // A note whose notebook is gone was put in uncategorized: the editor's copy follows.
                    RichNoteRepository.findById(note.localId)?.let { note.folderGuid = it.richNote.folderGuid }
                    // The caller's enterEditMode runs again here and now passes its recycleTime
                    // check.
                    onRecovered()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .setWindowGravity(AlertDialogHelper.getBottomAlertDialogWindowGravity(context))
            .setWindowAnimStyle(AlertDialogHelper.getBottomAlertDialogWindowAnimStyle(context))
            .show()
    }
}
