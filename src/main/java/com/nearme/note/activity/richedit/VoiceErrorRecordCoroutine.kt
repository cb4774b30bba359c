/*
 * Resolves the fragment's voice attachment to an absolute path and hands it to the callback's
 * duration check. It stops quietly when the attachment or the path is null.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.nearme.note.model.absolutePath

class VoiceErrorRecordCoroutine(
    private val fragment: NoteViewEditFragment,
    private val callback: NoteViewEditFragment.SpeechResultCallback
) {
    suspend fun run() {
        val fileData = fragment.mVoiceAttachment ?: return
        val absolutePath = fileData.absolutePath(MyApplication.appContext) ?: return
        callback.checkVoiceAttachmentDuration(absolutePath)
    }
}
