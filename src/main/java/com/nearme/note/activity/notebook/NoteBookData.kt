/*
 * Holds the drawable resource names used as notebook covers, the ordered list of cover choices,
 * and fixed picks for the default, encrypted and all-notes covers. getResIdByResName turns any of
 * these names into a drawable id at runtime through the application context.
 */
package com.nearme.note.activity.notebook

import com.nearme.note.MyApplication

object NoteBookData {
    val IMG_COVER_1 = "img_cover_1"
    val IMG_COVER_2 = "img_cover_2"
    val IMG_COVER_3 = "img_cover_3"
    val IMG_COVER_4 = "img_cover_4"
    val IMG_COVER_5 = "img_cover_5"
    val IMG_COVER_6 = "img_cover_6"
    val IMG_COVER_7 = "img_cover_7"
    val IMG_COVER_8 = "img_cover_8"
    val IMG_COVER_9 = "img_cover_9"
    val IMG_COVER_10 = "img_cover_10"
    val IMG_COVER_DEFAULT = "img_cover_default"

    /**
     * The default cover comes first, then covers 1 to 10, so index 0 is always the default.
     */
    val imageList = arrayListOf(
        IMG_COVER_DEFAULT,
        IMG_COVER_1,
            IMG_COVER_2,
            IMG_COVER_3,
            IMG_COVER_4,
            IMG_COVER_5,
            IMG_COVER_6,
            IMG_COVER_7,
            IMG_COVER_8,
            IMG_COVER_9,
            IMG_COVER_10
    )

    /**
     * Returns 0 when the app package has no drawable with that name.
     */
    fun getResIdByResName(resName: String) : Int {
        return MyApplication.appContext.resources.getIdentifier(
            resName,
            "drawable",
            MyApplication.appContext.packageName
        )
    }

    fun getDefaultEncryptCover(): String {
        return IMG_COVER_3
    }

    fun getAllNoteDefaultCover(): String {
        return IMG_COVER_1
    }

    fun getDefaultCover(): String {
        return IMG_COVER_DEFAULT
    }
}
