/*
 * Only for an unsaved insert, sets the fragment's isImgInsertSaved flag and, if a context exists,
 * shows the insert-failure toast; a saved insert does nothing.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastHelper

internal class InsertImageSavedCoroutine(
    private val isSaved: Boolean,
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke() {
        if (!isSaved) {
            fragment.isImgInsertSaved = true
            fragment.context?.let {
                ToastHelper.showToast(
                        it,
                        com.oplus.note.R.string.insert_img_for_show_fail
                )
            }
        }
    }
}
