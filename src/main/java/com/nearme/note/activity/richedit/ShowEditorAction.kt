/*
 * Makes the fragment's rich editor visible, doing nothing when the editor is null.
 */
package com.nearme.note.activity.richedit

import android.view.View

class ShowEditorAction(private val fragment: NoteViewEditFragment) {
    operator fun invoke() {
        fragment.mRichEditor?.let { it.visibility = View.VISIBLE }
    }
}
