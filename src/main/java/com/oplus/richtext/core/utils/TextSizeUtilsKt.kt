/*
 * Finds the text size multiplier over a range of a Spanned by reading the TextSizeSpan at the
 * range's first character that is not a marker, and falls back to 1f when it finds none.
 */
package com.oplus.richtext.core.utils

import android.text.Spanned
import com.oplus.richtext.core.spans.TextSizeSpan

fun getSizeChangeAt(spanned: Spanned, start: Int, end: Int): Float {
    var pos = -1
    // skip the left-to-right mark and the \uFFF1..\uFFF3 marker characters
    loop@ for (i in start until end) {
        when (spanned[i]) {
            '\u200E',
            '\uFFF1',
            '\uFFF2',
            '\uFFF3' -> {
                continue@loop
            }
            else -> {
                pos = i
                break@loop
            }
        }
    }
    when {
        // When several TextSizeSpans cover the position, the last one returned wins; if none does,
        // this branch exits and the code reaches 1f without trying the next branch.
        pos >= 0 -> {
            val spans = spanned.getSpans(pos, pos, TextSizeSpan::class.java)
            spans?.let {
                if (it.isNotEmpty()) {
                    val last = it[it.size - 1]
                    return last.sizeChange
                }
            }
        }
        end - start == 1 -> {
            val spans = spanned.getSpans(start, start, TextSizeSpan::class.java)
            spans?.let {
                if (it.isNotEmpty()) {
                    val last = it[it.size - 1]
                    return last.sizeChange
                }
            }
        }
    }
    return 1f
}
