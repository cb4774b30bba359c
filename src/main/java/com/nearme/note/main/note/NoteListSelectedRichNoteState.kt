/*
 * Refreshes the selection UI in normal and search mode. If asked, it first tells the view model
 * that the selected note info changed.
 */
package com.nearme.note.main.note

import android.util.Log
import com.oplus.note.logger.LoggerTags

fun refreshSelectedRichNoteState(fragment: NoteListFragment, notify: Boolean) {
	LoggerTags.appDefault.log(Log.DEBUG, "NoteListFragment", "withResumed notify：$notify")
	if (notify) {
		fragment.noteViewModel.notifySelectedRichNoteInfoChanged()
	}
	fragment.refreshSelectedUiState()
	fragment.refreshSelectedUiStateInSearchMode()
}
