package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastHelper

internal class InsertPictureFailToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    /**
     * Returns null and shows nothing once the fragment has no context.
     */
    operator fun invoke(): Unit? = fragment.context?.let {
        ToastHelper.showToast(
                it,
                com.oplus.note.R.string.insert_img_for_show_fail,
        )
    }
}
