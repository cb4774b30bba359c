/*
 * Passes the host fragment and the attrs-limit string resource to showFragmentToast on each
 * invoke, keeping no state.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastUtils

class ExceedAttrsLimitToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke() {
        ToastUtils.showFragmentToast(
                fragment,
                com.oplus.note.R.string.toast_excceed_limit_of_attrs,
        )
    }
}
