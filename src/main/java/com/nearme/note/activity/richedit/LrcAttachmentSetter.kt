/*
 * Assigns one attachment, or null, as the lrc attachment on the rich data of both the fragment's
 * adapter and its view model, skipping either one that is null.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.Attachment

class LrcAttachmentSetter(private val fragment: NoteViewEditFragment, private val attachment: Attachment?) {

    fun invoke() {
        (fragment.mAdapter?.mRichData)?.let {
            it.lrcAttachment = attachment
        }
        (fragment.mViewModel.mRichData)?.let {
            it.lrcAttachment = attachment
        }
    }
}
