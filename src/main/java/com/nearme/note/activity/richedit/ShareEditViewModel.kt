package com.nearme.note.activity.richedit

import android.content.Context
import android.net.Uri
import android.text.Html
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.logger.NoteLogger
import com.oplus.note.repo.note.entity.RichNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What another app shares into the notes (text and pictures) and where it goes: a new note, or the
 * end of the note picked ([storeRichNote], by default the one changed last).
 */
class ShareEditViewModel : ViewModel() {

    val richNoteRepository = RichNoteRepository

    /** The note that the shared content is added to; null makes a new note. */
    val storeRichNote = MutableLiveData<RichNoteWithAttachments?>()

    /** True to add to [storeRichNote]; false for a new note. */
    val appendToNote = MutableLiveData(false)

    val isSaving = MutableLiveData(false)

    var shareTitle: String = ""
    var shareText: String = ""
    val shareImages = ArrayList<Uri>()

    var saveJob: Job? = null

    fun setSaving(saving: Boolean) {
        isSaving.value = saving
    }

    /** Looks up the note changed last, which the panel offers as the place to add to. */
    fun loadRecentNote() {
        viewModelScope.launch(Dispatchers.IO) { LoadRecentNoteAction(this@ShareEditViewModel).invoke() }
    }

    fun isContentEmpty(): Boolean = shareText.isBlank() && shareImages.isEmpty()

    /**
     * Saves the shared content; [onResult] gets 0 when it is saved, 1 when it could not be, 2 when the
     * save was cancelled.
     */
    fun save(context: Context, onResult: (Int) -> Unit) {
        if (isSaving.value == true) return
        setSaving(true)
        val target = if (appendToNote.value == true) storeRichNote.value else null
        val appContext = context.applicationContext
        saveJob = viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { saveSync(appContext, target) }
                0
            } catch (e: kotlinx.coroutines.CancellationException) {
                2
            } catch (e: Exception) {
                NoteLogger.instance.e(TAG, "save failed: $e")
                1
            }
            onResult(result)
        }
    }

    private fun saveSync(context: Context, target: RichNoteWithAttachments?) {
        val note = target?.richNote?.copy() ?: RichNote(title = shareTitle.ifBlank { null }, rawTitle = shareTitle.ifBlank { null })
        val pictures = shareImages.mapNotNull { NoteViewRichEditViewModel.copyPicture(context, it, note.localId) }
        val html = StringBuilder(note.rawText)
        if (shareText.isNotBlank()) {
            html.append("<div>").append(Html.escapeHtml(shareText).replace("\n", "<br>")).append("</div>")
        }
        pictures.forEach { html.append("<img src=\"").append(it.attachmentId).append("\"/>") }
        note.rawText = html.toString()
        note.text = listOf(note.text, shareText).filter { it.isNotEmpty() }.joinToString("\n")
        if (target == null) {
            RichNoteRepository.insert(RichNoteWithAttachments(note, pictures))
        } else {
            RichNoteRepository.update(note)
            if (pictures.isNotEmpty()) RichNoteRepository.update(RichNoteWithAttachments(note, pictures))
        }
    }

    companion object {
        private const val TAG = "ShareEditViewModel"
    }
}
