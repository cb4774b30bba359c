package com.oplus.note.ai_extract.manager

import android.content.Context

/**
 * Where the picture that text is taken from sits on screen, set by the screen that starts the text
 * recognition: inside the note detail's web view, or on a render rect of the paint screen.
 */
object AiExtractSettings {
    /**
     * These fields are zero or false until the starting screen sets them, and they keep the last
     * values set.
     */
    @JvmField
    var isNoteDetail = false
    @JvmField
    var webViewX = 0
    @JvmField
    var webViewY = 0
    @JvmField
    var webViewWidth = 0
    @JvmField
    var webViewHeight = 0
    @JvmField
    var renderRectX = 0
    @JvmField
    var renderRectY = 0
    @JvmField
    var renderRectWidth = 0
    @JvmField
    var renderRectHeight = 0

    /** Whether an enhanced picture is scaled back to the size of the picture it came from. */
    @JvmField
    var shouldScaleBitmap = false

    /** The recognition in progress; cleared when its screen closes. */
    @JvmField
    var currentSession: Any? = null

    /**
     * Returns the stored offset; the context is not read.
     */
    @JvmStatic
    fun getWebViewLocation(context: Context): IntArray = intArrayOf(webViewX, webViewY)
}
