package com.nearme.note.activity.richedit

import android.graphics.Bitmap

/**
 * Inserts an RGB_565 copy of the screenshot as a picture.
 */
private fun NoteViewEditFragment.ScreenShotInsertCoroutine(bitmap: Bitmap): Unit {
        // A mutable RGB_565 copy is inserted, leaving the caller's bitmap untouched.
        val screenshot = bitmap.copy(Bitmap.Config.RGB_565, true)
        doInsertPic(
            9,
            null,
            false,
            screenshot,
            true
        )
    }
