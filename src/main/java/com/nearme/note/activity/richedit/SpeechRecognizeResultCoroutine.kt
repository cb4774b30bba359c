/*
 * Applies one speech recognition result to the note: it inserts the text through the adapter, or
 * it shows a length-limit toast when the note is too long.
 */
package com.nearme.note.activity.richedit

import com.coloros.note.R
import com.oplus.richtext.core.utils.RichTextUtils

internal class SpeechRecognizeResultCoroutine(
    private val fragment: NoteViewEditFragment,
    private val text: String?,
    private val isFinal: Boolean
) {
    fun run() {
        // Speech text is only inserted while the note stays below 30000 characters
        if (fragment.mViewModel.mRichData!!.totalCharCount < 30000) {
            fragment.mAdapter?.insertSpeechText(text ?: "", isFinal)
            // View mode is entered only for a final result, and only when neither voice input nor
            // outside voice is active.
            if (!fragment.mViewModel.isVoiceInput && !fragment.mViewModel.fromOutsideVoice
                && isFinal
            ) {
                fragment.mViewModel.mCurrentUiMode.enterViewMode()
            }
        } else {
            RichTextUtils.showToast(fragment.context, R.string.rich_note_reach_folder_name_lenth_limit)
        }
    }
}
