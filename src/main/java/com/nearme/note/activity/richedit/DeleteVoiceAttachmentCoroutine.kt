/*
 * Deletes the note's voice item through the fragment. Missing rich data or no voice item gives
 * index -1, and then nothing is deleted.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.richedit.entity.findVoiceItemIndex

class DeleteVoiceAttachmentCoroutine(private val fragment: NoteViewEditFragment) {
    fun run() {
        val index = fragment.mViewModel.mRichData?.findVoiceItemIndex() ?: -1
        if (index != -1) {
            fragment.deleteAttachmentItem(index, 2)
        }
    }
}
