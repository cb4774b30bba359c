package com.nearme.note.activity.richedit

import com.oplus.richtext.editor.view.OnClipExitListener

/**
 * Listener for clip exit events in the rich text editor.
 *
 * @property fragment Reference to the NoteViewEditFragment that contains this listener
 */
class ClipExitListener(
    private val fragment: NoteViewEditFragment
) : OnClipExitListener {
    
    /**
     * Called by the editor when clip mode ends; the fragment restores its normal screen.
     */
    override fun onClipExit() {
        // Delegate to fragment's exitClipScreen method
        fragment.exitClipScreen()
    }
}
