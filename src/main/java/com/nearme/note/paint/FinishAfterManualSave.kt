package com.nearme.note.paint

import androidx.fragment.app.FragmentActivity

internal fun finishAfterManualSave(
    fragment: NewPaintFragment,
    shouldFinish: Boolean,
    act: FragmentActivity
) {
    // Runs first so that any queued save can update pendingManualSaveShouldFinish before the check
    // below.
    fragment.checkAndExecutePendingManualSave()
    // Only finish here when no pending manual save is still queued.
    if (!shouldFinish || fragment.mViewModel.pendingManualSaveShouldFinish != null) {
        return
    }
    // Dismisses the runner before finishing the activity; skipped when runner is null.
    fragment.runner?.dismiss(true)
    act.finish()
}
