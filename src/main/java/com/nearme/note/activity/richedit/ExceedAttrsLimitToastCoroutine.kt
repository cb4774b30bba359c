package com.nearme.note.activity.richedit

import com.oplus.note.utils.ToastHelper

class ExceedAttrsLimitToastCoroutine(
    private val fragment: NoteViewEditFragment
) {

    operator fun invoke() {
        // Passes the fragment directly, so no context lookup happens before this call.
        ToastHelper.showFragmentToast(
                fragment,
                com.oplus.note.R.string.toast_excceed_limit_of_attrs,
        )
    }
}
