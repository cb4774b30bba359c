/*
 * Adapts the fragment's stopCaptureHandle to a no-argument callback function.
 */
package com.nearme.note.activity.richedit

internal class StopCaptureAction(private val noteViewEditFragment: NoteViewEditFragment) :
    Function0<Unit> {
    override fun invoke() {
        noteViewEditFragment.stopCaptureHandle()
    }

}
