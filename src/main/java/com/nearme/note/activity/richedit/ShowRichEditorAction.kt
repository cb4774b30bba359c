/*
 * Makes the fragment's rich editor visible when invoked; nothing happens if it is null.
 */
package com.nearme.note.activity.richedit

import android.view.View

class ShowRichEditorAction(private val fragment: NoteViewEditFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.mRichEditor?.visibility = View.VISIBLE
    }
}
