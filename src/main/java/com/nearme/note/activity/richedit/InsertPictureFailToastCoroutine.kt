/*
 * Shows the insert-failure toast through the fragment's context, returning Unit when shown and
 * null when the fragment has no context.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastUtils

internal class InsertPictureFailToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke(): Unit? = fragment.context?.let {
        ToastUtils.showToast(
                it,
                com.oplus.note.R.string.insert_img_for_show_fail,
        )
    }
}
