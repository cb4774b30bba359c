package com.oplus.note.utils

import java.text.Normalizer
import java.util.Locale

/**
 * The form in which a search key and the text searched are compared: full-width and composed
 * characters in their plain form (NFKC), and lower case.
 */
fun normalizeSearchText(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFKC).lowercase(Locale.getDefault())
