/*
 * Finishes a save attempt by reacting to a numeric result code, then clears the view model's
 * saving flag.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import com.oplus.note.utils.ToastUtils
import com.oplus.richtext.editor.utils.EditorUtils

class SaveNoteCoroutine(
    private val result: Int?,
    private val fragment: ShareEditPanelFragment
) {
    private var label: Int = 0

    operator fun invoke() {
        if (label == 0) {
            // 0 shows a share-success toast and dismisses; 1 reports a save error and dismisses; 2
            // only logs; null or other codes leave the panel open.
            when (result) {
                0 -> {
                    ToastUtils.showToast(fragment.context, R.string.share_success)
                    fragment.dismissPanel()
                }
                1 -> {
                    EditorUtils.instance.notifySaveError(MyApplication.appContext)
                    fragment.dismissPanel()
                }
                2 -> {
                    NoteLogger.instance.log("ShareEditPanelFragment", "save cancelled")
                }
            }
            // Reached after every branch, including a null result, so saving is reset whether or
            // not the panel closed.
            fragment.shareEditViewModel.setSaving(false)
            return
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}
