/*
 * Sets the toolbar title to a styled span, doing nothing once the fragment is detached.
 */
package com.nearme.note.paint

import android.text.SpannableString

internal suspend fun HandPaintNoteFragment.applyHighlightedTitle(spannable: SpannableString) {
    if (!isAdded || context == null) return
    toolbarManager?.setTitle(spannable)
}
