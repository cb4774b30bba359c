/*
 * Waits until the given fragment's view lifecycle is resumed, then optionally notifies the view
 * model that the selected note info changed. It then refreshes the selection UI for both normal
 * and search mode.
 */
package com.nearme.note.main.note

import androidx.fragment.app.Fragment
import androidx.lifecycle.withResumed
import com.oplus.note.logger.LoggerTags

internal suspend fun NoteListFragment.updateSelectedRichNote(it: Fragment, notify: Boolean) {
    LoggerTags.appDefault.d("NoteListFragment", "launch")
    // withResumed suspends until the view lifecycle reaches RESUMED, then runs the block.
    it.viewLifecycleOwner.lifecycle.withResumed {
        LoggerTags.appDefault.d("NoteListFragment") { "withResumed notify：$notify" }
        if (notify) {
            this@updateSelectedRichNote.noteViewModel.notifySelectedRichNoteInfoChanged()
        }
        this@updateSelectedRichNote.refreshSelectedUiState()
        this@updateSelectedRichNote.refreshSelectedUiStateInSearchMode()
    }
}
