/*
 * Opens the speech input dialog for a voice attachment, reusing a given attachment or creating a
 * new one. With an existing attachment, it first checks the file, then finds the recording path on
 * the IO dispatcher and shows the dialog on Main. Without one, it builds a picture attachment and
 * a new voice attachment linked to it on IO. Then, on Main, it resets the adapter's voice
 * duration, shows the dialog and inserts both attachments. State passes through the fragment's
 * mVoice* fields, which each IO block fills before the Main block that follows reads them.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import com.nearme.note.model.Attachment
import com.nearme.note.model.SubAttachment
import com.oplus.note.speech.utils.SpeechFileChecker
import com.oplus.note.utils.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RealShowDialogCoroutine(
    private val savedAttachment: Attachment?,
    private val savedFragment: NoteViewEditFragment
) {

    suspend operator fun invoke() {
        if (savedAttachment != null) {
            val absolutePath = savedAttachment.absolutePath(MyApplication.appContext)
            val checkResult = SpeechFileChecker.checkFile(absolutePath)
            // A null check result while state is not 1 shows the cloud-syncing message and
            // returns, so no dialog opens and no fragment field changes.
            if (checkResult == null && savedAttachment.state != 1) {
                savedFragment.show(R.string.syncing_files_with_cloud)
                NoteLogger.logger.warning(
                    "RichAdapter",
                    "realShowDialog return Syncing files with cloud, please try again later "
                )
                return
            }
            withContext(Dispatchers.IO) {
                savedFragment.mVoiceAttachmentPath =
                    savedFragment.saveVoiceAttachment(savedAttachment)
                NoteLogger.logger.debug("NoteViewEditFragment", "realShowDialog")
                // If saving yields no path, the attachment's own absolute path is used. The
                // context check keeps requireContext from throwing when the fragment is detached.
                if (savedFragment.mVoiceAttachmentPath == null && savedFragment.context != null) {
                    savedFragment.mVoiceAttachmentPath =
                        savedAttachment.absolutePath(savedFragment.requireContext())
                }
            }
            withContext(Dispatchers.Main) {
                savedFragment.showSpeechInputDialog(savedFragment.mVoiceAttachmentPath)
            }
        } else {
            withContext(Dispatchers.IO) {
                savedFragment.mVoicePictureAttachment =
                    savedFragment.doInsertPicturePre(7, null)
                // The subAttachment points at the picture attachment's id only when a picture
                // attachment was created. A missing note guid gives an empty richNoteId.
                savedFragment.mVoiceAttachment = Attachment(
                    richNoteId = savedFragment.mViewModel.mRichData?.noteGuid ?: "",
                    type = 2,
                    subAttachment = savedFragment.mVoicePictureAttachment?.attachmentId?.let { SubAttachment(it) }
                )
                if (savedFragment.context != null) {
                    savedFragment.mVoiceAttachmentPath =
                        savedFragment.mVoiceAttachment?.absolutePath(savedFragment.requireContext())
                }
            }
            // Runs only after the IO block finishes, so the path and both attachments are already
            // set when the dialog opens and insertion starts.
            withContext(Dispatchers.Main) {
                savedFragment.mAdapter?.resetVoiceDuration()
                savedFragment.showSpeechInputDialog(savedFragment.mVoiceAttachmentPath)
                savedFragment.doInsertPictureAndSubAttachment(
                    savedFragment.mVoicePictureAttachment,
                    savedFragment.mVoiceAttachment,
                    false
                )
            }
        }
    }
}
