/*
 * Passes the fragment and the insert-image-failure string resource to showFragmentToast on each
 * invoke; no state is kept.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastUtils as ToastHelper

internal class InsertImageFailToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke() {
        ToastHelper.showFragmentToast(
                fragment,
                com.oplus.note.R.string.insert_img_for_show_fail
        )
    }
}
