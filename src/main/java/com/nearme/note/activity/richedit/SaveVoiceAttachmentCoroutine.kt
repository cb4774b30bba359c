/*
 * Forwards the four attachments, in constructor order, to the fragment's doReplaceSubAttachment
 * only when fiPanelAudioVisibility is true; otherwise invoking does nothing.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.Attachment

class SaveVoiceAttachmentCoroutine(
    private val fiPanelAudioVisibility: Boolean,
    private val fragment: NoteViewEditFragment,
    private val att1: Attachment,
    private val att2: Attachment,
    private val att3: Attachment,
    private val att4: Attachment,
) {

    operator fun invoke() {
        if (fiPanelAudioVisibility){
            fragment.doReplaceSubAttachment(att1, att2, att3, att4)
        }
    }
}
