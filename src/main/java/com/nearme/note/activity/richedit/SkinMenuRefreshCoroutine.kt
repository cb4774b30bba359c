/*
 * Syncs the skin button's visibility with the menu state and dismisses the skin board dialog. Both
 * steps are skipped when the observer has no current fragment.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.logger.NoteLogger

class SkinMenuRefreshCoroutine(private val observer: NoteViewEditFragment.TalkbackObserver) {
    suspend fun run() {
        observer.currentFragment?.mSkinBtn?.isVisible =
            observer.currentFragment?.skinMenuItemVisible == true
        try {
            observer.currentFragment?.mSkinBoardDialog?.dismiss()
        } catch (e: IllegalStateException) {
            NoteLogger.logger.error("NoteViewEditFragment", "onChange mSkinBoardDialog error: $e")
        }
    }
}
