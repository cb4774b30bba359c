package com.nearme.note.activity.edit

import android.content.Context
import com.nearme.note.data.NoteAttribute
import com.nearme.note.logic.ThumbFileManager

/** The handwriting of an older note. */
object HandWrittingHelper {
    /**
     * The picture file of the handwriting [attribute]: the drawn handwriting is kept as its
     * picture in the note's folder, which is what shows and what syncs. Its path is also set as
     * the attribute's parameter.
     */
    @JvmStatic
    fun loadHWThumbFile(context: Context, attribute: NoteAttribute): String {
        val path = ThumbFileManager.getThumbFilePath(context, attribute)
        // The attribute is changed in place on every call, so its param always matches the path
        // returned.
        attribute.param = path
        return path
    }
}
