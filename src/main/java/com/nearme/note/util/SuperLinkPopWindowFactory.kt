package com.nearme.note.util

import java.util.Locale

/**
 * Helpers of the pop-up that offers actions on a link found in a note.
 */
object SuperLinkPopWindowFactory {
    private val SCHEME = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://")

    /** A web address found in text ("www.example.com") gets the http scheme so that a browser can open it. */
    @JvmStatic
    fun fixUrl(url: String): String {
        val trimmed = url.trim()
        val scheme = SCHEME.find(trimmed) ?: return "http://$trimmed"
        return scheme.value.lowercase(Locale.ROOT) + trimmed.substring(scheme.value.length)
    }
}
