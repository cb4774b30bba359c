/*
 * Logs the call, then hands the path and host activity to MediaUtils.insertCameraImg, returning
 * null when the fragment has no activity.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.edit.MediaUtils
import com.oplus.note.logger.NoteLogger

class InsertCameraImageCoroutine(
    private val fragment: NoteViewEditFragment,
    private val path: String?
) {

    operator fun invoke() : Boolean? {
        NoteLogger.instance.log("NoteViewEditFragment", "insertCameraImg")
        return fragment.activity?.let { MediaUtils.insertCameraImg(path, it) }
    }
}
