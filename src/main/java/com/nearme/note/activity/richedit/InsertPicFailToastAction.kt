/*
 * Shows the insert-image-failed toast on the given activity each time it is invoked as a suspend
 * function.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import com.oplus.note.R
import com.oplus.note.utils.ToastUtils

class InsertPicFailToastAction(
    private val activity: Activity
) {

    suspend operator fun invoke() {
        ToastUtils.showToast(activity, R.string.insert_img_for_show_fail)
    }
}
