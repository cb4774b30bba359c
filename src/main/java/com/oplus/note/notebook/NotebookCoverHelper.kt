package com.oplus.note.notebook

/**
 * The covers that ship with the app. A notebook extra keeps one of these in its cover field; any
 * other cover (a picture of the user's) goes into newCover.
 */
object NotebookCoverHelper {
    const val DEFAULT_COVER = "notebook_cover_default"

    /**
     * These are drawable names, so each one needs a drawable of that name.
     */
    val defaultCovers: List<String> = listOf(
        DEFAULT_COVER,
        "notebook_cover_blue",
        "notebook_cover_green",
        "notebook_cover_orange",
        "notebook_cover_purple",
        "notebook_cover_red",
    )
}
