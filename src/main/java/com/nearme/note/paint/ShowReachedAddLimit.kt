/*
 * Shows the reached add limit string as a toast from the fragment.
 */
package com.nearme.note.paint

import com.coloros.note.R
import com.oplus.note.utils.ToastUtils

internal fun showReachedAddLimit(fragment: NewPaintFragment) {
    ToastUtils.showToast(fragment, R.string.reached_add_limit, 0)
}
