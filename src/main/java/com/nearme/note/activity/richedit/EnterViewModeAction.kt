/*
 * Adapts the fragment's enterViewMode to a no-argument callback so it can be passed as a function.
 */
package com.nearme.note.activity.richedit

internal class EnterViewModeAction(private val noteViewEditFragment: NoteViewEditFragment) :
    Function0<Unit> {
    override fun invoke() {
        noteViewEditFragment.enterViewMode()
    }

}
