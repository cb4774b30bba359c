package com.oplus.note.notebook

/** The covers that a notebook can take, by drawable name, and the one a new notebook gets. */
object NoteBookCoverUtils {

    /**
     * The default cover comes first in the list.
     */
    @JvmStatic
    fun getCoverResList(): List<String> = NotebookCoverHelper.defaultCovers

    @JvmStatic
    fun getDefaultCover(): String = NotebookCoverHelper.DEFAULT_COVER
}
