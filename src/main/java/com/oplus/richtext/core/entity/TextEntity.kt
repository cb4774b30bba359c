package com.oplus.richtext.core.entity

import android.text.Spanned

/**
 * A run of rich text of a note, at [offset] in the note's whole text.
 */
class TextEntity(val text: Spanned, val offset: Int)
