package com.nearme.note.util

import android.content.Intent

/** What a page is told when it is opened. */
object NavigateUtils {
    const val EXTRA_TITLE_RES_ID = "title_res_id"

    /** The page shows the string [titleResId] as its title. */
    @JvmStatic
    fun putTitleResId(intent: Intent, titleResId: Int) {
        // Stored as an int; the page must read it with an int getter.
        intent.putExtra(EXTRA_TITLE_RES_ID, titleResId)
    }
}
