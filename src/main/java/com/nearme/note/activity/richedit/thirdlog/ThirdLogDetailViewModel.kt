package com.nearme.note.activity.richedit.thirdlog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.data.ThirdLogParagraph
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.LrcUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The paragraphs of the third log (call or recording transcript) stored with a note. */
class ThirdLogDetailViewModel : ViewModel() {

    private val _paragraphs = MutableLiveData<List<ThirdLogParagraph>>()
    val paragraphs: LiveData<List<ThirdLogParagraph>> = _paragraphs

    private val _recording = MutableLiveData<Attachment?>()

    /** The recording the transcript was made from (the note's speech audio), when the note keeps one. */
    val recording: LiveData<Attachment?> = _recording

    /** The note's title, which names the recording while it plays. */
    var title: String? = null
        private set

    fun load(noteId: String?) {
        // The repository is read on the IO dispatcher; postValue hands the results over to the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val note = RichNoteRepository.findById(noteId)
            title = note?.richNote?.title
            val audios = note?.attachments.orEmpty().filter { it.type == Attachment.TYPE_SPEECH_AUDIO }
            // The audio named by the speech info comes first; otherwise the first speech audio, or
            // null when there is none.
            _recording.postValue(audios.firstOrNull { it.attachmentId == note?.speechLogInfo?.voiceAttId } ?: audios.firstOrNull())
            _paragraphs.postValue(loadParagraphs(noteId))
        }
    }

    companion object {
        /**
         * The note's speech-log attachment (the one its speech info names first), parsed; empty when
         * the note, the attachment or its file is missing.
         */
        @JvmStatic
        fun loadParagraphs(noteId: String?): List<ThirdLogParagraph> {
            // Reads the repository, so call it off the main thread, as load does.
            val note = RichNoteRepository.findById(noteId) ?: return emptyList()
            val logs = note.attachments.orEmpty().filter { it.type == Attachment.TYPE_SPEECH_LRC }
            // Same rule as for the recording: the named log, or else the first one.
            val lrc = logs.firstOrNull { it.attachmentId == note.speechLogInfo?.voiceLrcId } ?: logs.firstOrNull()
            return lrc?.let { LrcUtils.getSpeechLogInfoList(it) }.orEmpty()
        }
    }
}
