/*
 * Dismisses the view model's save dialog if one is shown, then drops the reference.
 */
package com.nearme.note.activity.richedit

class DismissSaveDialogAction(
    private val model: ShareEditViewModel
) {

    suspend operator fun invoke() {
        model.mSaveDialog?.dismiss()
        model.mSaveDialog = null
    }
}
