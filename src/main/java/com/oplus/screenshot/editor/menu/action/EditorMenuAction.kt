package com.oplus.screenshot.editor.menu.action

import android.app.Activity
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.dialog.RotaDialogHolder

/** Leaving the editor (back): its edits are dropped and the editor closes. */
class EditorMenuAction(
    private val activity: Activity,
    private val info: BaseEditorInfo?,
    private val dialogHolder: RotaDialogHolder?
) {
    /** [save] is false for back: nothing is saved. */
    fun execute(activity: Activity, save: Boolean) {
        DebugLogger.log("EditorMenuAction", "execute save=$save")
        dialogHolder?.reset()
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
