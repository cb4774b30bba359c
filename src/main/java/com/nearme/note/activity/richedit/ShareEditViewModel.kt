/*
 * Collects content shared from another app and saves it either as a new note or at the end of the
 * chosen note. save picks the target, rebuilds shareDatas from the shared text and any web cards,
 * and runs saveSync on the IO dispatcher. saveSync prepares noteToSave, which addRichPartToNote
 * and addWebCardToNote extend with text and cards, then copies the pictures and inserts or updates
 * the note. The outcome travels over a conflated channel to a second coroutine, which stops the
 * slow-save timer and reports it; cancelSave hands that channel on.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.db.extra.RichNoteExtra
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.note.utils.ToastUtils
import com.oplus.richtext.core.entity.TextEntity
import com.oplus.richtext.core.parser.HtmlParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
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

    /**
     * save returns at once while this is true.
     */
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

    /**
     * Text made only of whitespace, with no pictures, counts as empty.
     */
    fun isContentEmpty(): Boolean = shareText.isBlank() && shareImages.isEmpty()

    /** What is shared, as the note's items: its text, and the cards of shared web pages. */
    val shareDatas = MutableLiveData<List<RichData.Data>>()

    /** The shared text as the note's html (see [updateShareRichText]). */
    var mShareRichText: String = ""

    /** How much text the note that the share goes into holds already. */
    var addContentNum = 0

    /** The note being written by the save under way. */
    private var noteToSave: RichNote? = null

    private var timerJob: Job? = null

    /** The dialog of a save that takes long (see [startTimer]); it can stop the save. */
    var mSaveDialog: AlertDialog? = null

    /**
     * Saves the shared content; [onResult] gets 0 when it is saved, 1 when it could not be, 2 when the
     * save was cancelled (see [cancelSave]). Text longer than one note holds is split, the rest going
     * into new notes (see [ShareEditViewModelSplitAndSave]).
     */
    fun save(activity: Activity, onResult: suspend (Int) -> Unit) {
        if (isSaving.value == true) return
        setSaving(true)
        // The chosen note is used only while appending is switched on; otherwise a new note is
        // made even when a note is picked.
        val target = if (appendToNote.value == true) storeRichNote.value else null
        // shareDatas becomes the current shareText as one text item, followed by the cards kept
        // from before; any earlier text items are replaced.
        shareDatas.value = listOf(RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(shareText))) +
            shareDatas.value.orEmpty().filter { it.type == RichData.Data.TYPE_CARD }
        // The channel is conflated, so send never waits and the receiver gets the latest value
        // sent.
        val channel = Channel<Int>(Channel.CONFLATED)
        resultChannel = channel
        saveJob = viewModelScope.launch {
            val savedNotes = ArrayList<RichNoteWithAttachments>()
            val result = try {
                withContext(Dispatchers.IO) { saveSync(activity, target, savedNotes) }
                0
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported as failure 1, so a cancelled save
                // job sends nothing on the channel itself.
                throw e
            } catch (e: Exception) {
                NoteLogger.instance.e(TAG, "save failed: $e")
                1
            }
            if (savedNotes.isNotEmpty()) {
                // The count is the extra notes plus the note itself: two extra notes give 3.
                ShareEditViewModelSplitToast(this@ShareEditViewModel, savedNotes.size + 1, activity).invoke(this)
            }
            channel.send(result)
        }
        viewModelScope.launch {
            // This waits on the channel rather than on saveJob, so the first value the channel
            // delivers ends the wait, including a value sent through cancelSave.
            val result = channel.receive()
            cancelTimer()
            onResult(result)
        }
    }

    private var resultChannel: Channel<Int>? = null

    /** Stops the save under way; the notes it wrote already stay. */
    fun cancelSave() {
        resultChannel?.let { ShareEditViewModelSaveTask(this, it).invoke() }
    }

    private suspend fun saveSync(context: Activity, target: RichNoteWithAttachments?, savedNotes: MutableList<RichNoteWithAttachments>) {
        // Appending works on a copy of the chosen note's row. A new note takes the shared title
        // instead, and a blank title gives null.
        val note = target?.richNote?.copy() ?: RichNote(title = shareTitle.ifBlank { null }, rawTitle = shareTitle.ifBlank { null })
        // Kept in a field so that addRichPartToNote and addWebCardToNote add to this note.
        noteToSave = note
        // The text length before anything shared is added.
        addContentNum = note.text.length
        val richData = RichData(
            metadata = note,
            title = RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(note.title.orEmpty())),
            items = mutableListOf(),
            coverPictureAttachment = null
        )
        coroutineScope { ShareEditViewModelSplitAndSave(savedNotes, this@ShareEditViewModel, 0, richData, context).invoke(this) }
        // Pictures are copied only after the text step, and any picture that can't be read is
        // skipped. Their img tags go after all the text.
        val pictures = shareImages.mapNotNull { NoteViewRichEditViewModel.copyPicture(context, it, note.localId) }
        note.rawText += pictures.joinToString("") { "<img src=\"${it.attachmentId}\"/>" }
        // A new note is inserted together with its pictures. An existing note is updated, and then
        // its new pictures are added when there are any.
        if (target == null) {
            RichNoteRepository.insert(RichNoteWithAttachments(note, pictures))
        } else {
            RichNoteRepository.update(note)
            if (pictures.isNotEmpty()) RichNoteRepository.update(RichNoteWithAttachments(note, pictures))
        }
    }

    /** The html of the text items of [datas], a block each, its lines kept. */
    fun updateShareRichText(datas: List<RichData.Data>?): String = datas.orEmpty()
        .filter { it.type == RichData.Data.TYPE_TEXT && !it.text.isNullOrBlank() }
        .joinToString("") { "<div>" + Html.escapeHtml(it.text).replace("\n", "<br>") + "</div>" }

    /** Adds the part [html] of the shared text to the end of the note being saved. */
    fun addRichPartToNote(html: String) {
        val note = noteToSave ?: return
        // Only the text runs of the html go into the plain text, joined by line breaks. An empty
        // side adds no break: "a" then "x" gives "a\nx", while "" then "x" gives "x".
        val text = HtmlParser.parse(html).filterIsInstance<TextEntity>().joinToString("\n") { it.text }
        note.rawText += html
        note.text = listOf(note.text, text).filter { it.isNotEmpty() }.joinToString("\n")
    }

    /** Adds the cards of the shared web pages to the note being saved. */
    fun addWebCardToNote() {
        val note = noteToSave ?: return
        val cards = shareDatas.value.orEmpty().filter { it.type == RichData.Data.TYPE_CARD }.mapNotNull { it.card }
        if (cards.isEmpty()) return
        // A note without extra gets a new one, and the cards are appended to any page results it
        // already holds.
        val extra = note.extra ?: RichNoteExtra.create(null)
        extra.pageResults = extra.pageResults.orEmpty() + cards
        note.extra = extra
    }

    /** Tells that the share was saved as [count] notes. */
    fun showSplitToast(count: Int, activity: Activity) {
        ToastUtils.showToast(activity, Toast.LENGTH_SHORT, activity.resources.getQuantityString(R.plurals.share_split_saved, count, count))
    }

    /** Runs [action] on the main thread once the save has taken [delayMillis], unless it ends first. */
    fun startTimer(delayMillis: Long, action: () -> Unit) {
        // Any earlier timer is stopped first, so only one timer can fire.
        cancelTimer()
        timerJob = viewModelScope.launch { ShareEditViewModelTimer(delayMillis, this@ShareEditViewModel, action).invoke(this) }
    }

    fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    companion object {
        private const val TAG = "ShareEditViewModel"
    }
}
