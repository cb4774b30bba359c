/*
 * Handles the reminder permission result: it dismisses any open reminder dialog and, on denial,
 * reports the denial through the tracker.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.main.MainActivity
import com.oplus.cloudkit.view.SimpleAnimatorListener

class ReminderPermissionCallback(
    private val fragment: NoteViewEditFragment
) : CheckPermissionHelper.RequestResultCallback {
    override fun onEnd(granted: Boolean) {
        fragment.mRemindDialogWrapper?.dismiss()

        if (!granted) {
            SimpleAnimatorListener.tracker.reportDenied()

            if (fragment.twoPane) {
                val context = fragment.getContext()
                // The note list tips are refreshed only in two-pane mode when the fragment's
                // context is MainActivity; other hosts skip it.
                if (context is MainActivity) {
                    context.refreshNoteListTips()
                }
            }
        }
    }
}
