/*
 * Passes the host fragment and the bitmap-too-large string resource to showFragmentToast on each
 * invoke, keeping no state.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastUtils as ToastHelper

internal class BitmapTooLargeToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke() {
        ToastHelper.showFragmentToast(
                fragment,
                com.oplus.note.R.string.toast_bitmap_too_large
        )
    }
}
