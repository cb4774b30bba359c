/*
 * Colours each case-insensitive occurrence of every non-empty search term in the title with a
 * ForegroundColorSpan, then hands the spanned text to the fragment on the main thread.
 */
package com.nearme.note.paint

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HandPaintNoteFragment.applyTitleHighlight(title: String, highlightColor: Int) {
    val highlighted = SpannableString(title)
    val lowTitle = title.lowercase()
    val lowLen = lowTitle.length
    for (needle in searchList) {
        if (needle.isEmpty()) continue
        val lowQ = needle.lowercase()
        val qLen = needle.length
        var begin = 0
        while (begin < lowLen) {
            val pos = lowTitle.indexOf(lowQ, begin, ignoreCase = false)
            if (pos == -1 || pos >= lowLen) break
            // The next search starts after this match, so hits never overlap: for title "Abab" and
            // term "ab", spans cover 0..2 and 2..4.
            begin = pos + qLen
            if (begin > title.length) break
            highlighted.setSpan(
                ForegroundColorSpan(highlightColor),
                pos,
                begin,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // Spans are built on the caller's dispatcher, and only the display call moves to Main.
    withContext(Dispatchers.Main) { showHighlightedTitle(highlighted) }
}
