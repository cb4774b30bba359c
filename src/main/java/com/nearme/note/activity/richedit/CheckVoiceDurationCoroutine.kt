/*
 * Reads the recording's audio info and asks the checker whether the file is broken. If the file is
 * usable, it marks the voice attachment as present; otherwise it removes the voice item from the
 * note.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.logger.NoteLogger
import com.oplus.note.speech.utils.SpeechFileChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckVoiceDurationCoroutine(
    private val text: String,
    private val fragment: NoteViewEditFragment
) {
    suspend fun run() {
        NoteLogger.logger.debug("NoteViewEditFragment", " checkVoiceAttachmentDuration")
        val result = SpeechFileChecker.readAudioInfo(text)?.apply {
            broken = SpeechFileChecker.isBroken(this, text)
        }
        val duration = result?.duration ?: 0L
        // A null result goes to deletion, as does a duration of 0 with broken false; a broken file
        // with duration 0 is still kept.
        if (result != null && (duration != 0L || result.broken)) {
            fragment.mViewModel.setVoiceAttachment(true)
        } else {
            NoteLogger.logger.debug(
                "NoteViewEditFragment",
                " checkVoiceAttachmentDuration  duration= ${result?.duration} ,broken= ${result?.broken} "
            )
            // Invalid recording: remove the voice item on the main thread
            withContext(Dispatchers.Main) {
                DeleteVoiceAttachmentCoroutine(fragment).run()
            }
        }
    }
}
