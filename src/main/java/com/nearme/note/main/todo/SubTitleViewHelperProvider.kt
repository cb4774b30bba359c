/*
 * A singleton factory that builds a new NoteSubTitleViewHelper on every invoke.
 */
package com.nearme.note.main.todo

import com.nearme.note.main.NoteSubTitleViewHelper

object SubTitleViewHelperProvider : Function0<NoteSubTitleViewHelper> {
    override fun invoke(): NoteSubTitleViewHelper {
        return NoteSubTitleViewHelper()
    }
}
