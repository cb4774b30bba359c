/*
 * Holds the note open in the editor and moves it between two forms. initData reads a database
 * note, or a fresh one, into mRichData through toRichData, and covertRichData turns the editor
 * items back into html, plain text and an attachment list. hasChanged compares that result with
 * mOriginalRichData, the form last loaded or written. save writes only when they differ, and its
 * writes are chained so they run one after another off the main thread. Pictures and paints are
 * added as attachment items, each followed by a text item, and their files are placed under the
 * note's folder before the item is added.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo
import com.nearme.note.model.Attachment
import com.nearme.note.model.Picture
import com.nearme.note.model.SubAttachment
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.util.LrcUtils
import com.nearme.note.util.filesDirAbsolutePath
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.db.entity.SpeechLogInfo
import com.nearme.note.model.absolutePath
import com.nearme.note.util.refreshCard
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.richtext.core.entity.ImageItem
import com.oplus.richtext.core.entity.TextEntity
import com.oplus.richtext.core.parser.HtmlParser
import com.oplus.richtext.core.parser.RawTextParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The note of the editor screen: [mRichData] is what the editor shows and edits (title, text items and
 * pictures); [covertRichData] turns it back into the database's form, and [save] writes it to the notes
 * table through [RichNoteRepository].
 */
class NoteViewRichEditViewModel : ViewModel() {

    /**
     * The editor's working copy. It is null until initData runs, and every method that reads it
     * returns early (null, -1, false or nothing) while it is null.
     */
    var mRichData: RichData? = null

    /** The note as it was loaded or last saved; an unchanged note is not written again. */
    var mOriginalRichData: RichNoteWithAttachments? = null
        private set

    /** The note's folder: its guid and its name. */
    val mRichNoteFolderLiveData = MutableLiveData<Pair<String, String>>()

    /**
     * True when initData started an empty note rather than loading one. It is set only once, since
     * a second initData call does nothing.
     */
    var mIsCreateNote = false
        private set

    /**
     * Taken from the loaded note and passed into every converted form, so a write keeps the note's
     * speech log.
     */
    private var speechLogInfo: SpeechLogInfo? = null

    var mGUID: String? = null
        private set

    var searchText: String = ""

    /**
     * The latest save's coroutine. The next save waits for it before it checks for changes.
     */
    var saveJob: Job? = null
        private set

    /**
     * Loads [note] into the editor, or starts a new note in the folder [folderGuid] when there is none.
     * A new note made from a folder that lists notes of several folders (all notes, recently deleted)
     * goes to the default folder.
     */
    fun initData(note: RichNoteWithAttachments?, folderGuid: String?, folderName: String?) {
        // A second call leaves the current edits as they are.
        if (mRichData != null) return
        val data = if (note != null) {
            mIsCreateNote = false
            speechLogInfo = note.speechLogInfo
            toRichData(note)
        } else {
            mIsCreateNote = true
            // Example: a new note opened from the recently deleted list goes to
            // RichNote.FOLDER_GUID_NO_GUID. A null or empty guid does the same, and any other guid
            // is kept.
            val guid = if (folderGuid.isNullOrEmpty() || folderGuid == FolderInfo.FOLDER_GUID_ALL_NOTES ||
                folderGuid == FolderInfo.FOLDER_GUID_RECENT_DELETE
            ) RichNote.FOLDER_GUID_NO_GUID else folderGuid
            // A new note starts with an empty title and one empty text item, so the editor always
            // has a line to type in.
            RichData(
                metadata = RichNote(folderGuid = guid),
                title = RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder()),
                items = mutableListOf(RichData.Data.emptyInstance()),
                coverPictureAttachment = null
            )
        }
        mRichData = data
        mGUID = data.getNoteGuid()
        // The folder guid comes from the note itself, but the name comes from the caller; a null
        // folderName shows as empty.
        mRichNoteFolderLiveData.value = Pair(data.getFolderGuid(), folderName.orEmpty())
        // The loaded note as the editor writes it, so a note that is only looked at is not written again.
        if (note != null) mOriginalRichData = covertRichData()
    }

    /** True when the note is in the encrypted folder. */
    fun isEncrypted(): Boolean = mRichNoteFolderLiveData.value?.first == FolderInfo.FOLDER_GUID_ENCRYPTED

    /**
     * Moves the note into the encrypted folder, or out of it to the notes without a folder, and saves
     * it; [done] is told on the main thread once it is written.
     */
    fun encryptOrDecrypt(context: Context, done: () -> Unit) {
        // The folder is read from the LiveData, not from the metadata, because covertRichData also
        // takes the folder from the LiveData first.
        val guid = if (isEncrypted()) FolderInfo.FOLDER_GUID_NO_GUID else FolderInfo.FOLDER_GUID_ENCRYPTED
        mRichNoteFolderLiveData.value = Pair(guid, FolderInfo.formatFolderName(context, guid, ""))
        // done runs once the save job ends, whether or not anything was written.
        save { done() }
    }

    /** The editor's note in the database's form; null before a note is loaded. */
    fun covertRichData(): RichNoteWithAttachments? {
        // Example: items [text "a", picture X, text "", text "b"] give a rawText of toRawText(a),
        // then <img src="X"/>, then toRawText(b), and a text of "a\nb". An empty text item adds
        // nothing and no line break, and pictures add nothing to the plain text.
        val data = mRichData ?: return null
        val html = StringBuilder()
        val plain = StringBuilder()
        val attachments = ArrayList<Attachment>()
        data.items.forEach { item ->
            val text = item.text
            if (item.type == RichData.Data.TYPE_TEXT && text != null) {
                if (text.isNotEmpty()) html.append(RawTextParser.toRawText(text))
                if (plain.isNotEmpty() && text.isNotEmpty()) plain.append('\n')
                plain.append(text)
            } else if (item.isAttachment()) {
                item.attachment?.let {
                    // Each picture is referenced in the html by its attachment id; toRichData
                    // matches these ids back to the attachments when the note is read.
                    html.append("<img src=\"").append(it.attachmentId).append("\"/>")
                    attachments.add(it)
                }
            }
        }
        // Attachments that sit outside the text (subAttachments) and the cover are added too, so a
        // write does not drop them.
        attachments.addAll(data.subAttachments)
        data.coverPictureAttachment?.let { attachments.add(it) }
        // A blank title is stored as null in both title fields.
        val title = data.title.text?.toString()?.trim().orEmpty()
        val note = data.metadata.copy(
            title = title.ifEmpty { null },
            rawTitle = title.ifEmpty { null },
            text = plain.toString(),
            rawText = html.toString(),
            folderGuid = mRichNoteFolderLiveData.value?.first ?: data.getFolderGuid(),
        )
        return RichNoteWithAttachments(note, attachments, speechLogInfo)
    }

    /** True when the editor's note differs from the one loaded or last saved. */
    fun hasChanged(): Boolean {
        // Only the title, html, folder and attachment list are compared. The plain text is built
        // from the same items as the html, and other metadata fields are not looked at.
        val current = covertRichData() ?: return false
        // When nothing has been loaded or saved yet, a new note counts as changed once it is not
        // empty.
        val original = mOriginalRichData ?: return !mRichData.isEmpty()
        val before = original.richNote
        val after = current.richNote
        return before.title.orEmpty() != after.title.orEmpty() ||
            before.rawText != after.rawText ||
            before.folderGuid != after.folderGuid || original.attachments.orEmpty() != current.attachments.orEmpty()
    }

    /**
     * Writes the note when it changed: a new note is inserted once it has content, a loaded one is
     * updated. Runs off the main thread; [onSaved] is told on the main thread whether it wrote.
     */
    fun save(onSaved: ((Boolean) -> Unit)? = null): Job {
        val previous = saveJob
        val job = viewModelScope.launch {
            // One write at a time, so a new note is inserted only once.
            previous?.join()
            // This check runs after the wait, so it sees what the previous write stored in
            // mOriginalRichData. A note unchanged since then is not written, and onSaved gets
            // false.
            val note = if (hasChanged()) covertRichData() else null
            if (note != null) {
                // No original means the note has never been written, so it is inserted. After
                // that, mOriginalRichData is set and later saves update the note instead.
                val isNew = mOriginalRichData == null
                withContext(Dispatchers.IO) { saveSync(note, isNew) }
                // Recorded after the write, so the next hasChanged compares against what is now
                // stored.
                mOriginalRichData = note
            }
            onSaved?.invoke(note != null)
        }
        saveJob = job
        return job
    }

    private fun saveSync(note: RichNoteWithAttachments, isNew: Boolean) {
        if (isNew) {
            // Only an insert stamps the update time here.
            note.richNote.updateTime = System.currentTimeMillis()
            RichNoteRepository.insert(note)
        } else {
            // The row is updated first; the attachments go through the second update only when
            // there are any.
            RichNoteRepository.update(note.richNote)
            note.attachments?.takeIf { it.isNotEmpty() }?.let { RichNoteRepository.update(note) }
        }
        AppLogger.BASIC.d(TAG, "saved note ${note.richNote.localId} new=$isNew")
        // Every write, insert or update, refreshes the note's card.
        refreshCard(MyApplication.appContext, note.richNote.localId, null, false)
    }

    /**
     * Puts the picture at [uri] into the note after the item at [position] (its file is copied into the
     * note's folder first), followed by a text item to go on typing in. [onDone] gets the picture's
     * position, or -1 when the note holds as many pictures as it can or the picture can't be read.
     */
    fun insertPicture(context: Context, uri: Uri, position: Int, onDone: (Int) -> Unit) {
        val data = mRichData ?: return
        // The limit is checked before any file is copied, so a full note copies nothing.
        if (data.reachImageLimit()) {
            onDone(-1)
            return
        }
        // The coroutine keeps the application context instead of the caller's, so it holds no
        // reference to the calling screen.
        val appContext = context.applicationContext
        viewModelScope.launch {
            // The file copy runs on the IO dispatcher, and the item is added back on
            // viewModelScope's main thread.
            val picture = withContext(Dispatchers.IO) { copyPicture(appContext, uri, data.getNoteGuid()) }
            if (picture == null) {
                onDone(-1)
                return@launch
            }
            onDone(addAttachmentItem(data, picture, position))
        }
    }

    /** Puts [attachment] in an item of its own after [position], then a text item to go on typing in; its position. */
    private fun addAttachmentItem(data: RichData, attachment: Attachment, position: Int): Int {
        // Example: position 2 in 3 items gives index 3, the end. Position -1 gives 0, and a
        // position past the end is clamped to the list size.
        val index = (position + 1).coerceIn(0, data.items.size)
        data.addItem(index, RichData.Data(RichData.Data.TYPE_ATTACHMENT, attachment = attachment))
        // A text item is added after the attachment only when no text item follows it already. An
        // existing following text item is reused, and two attachments never end up side by side.
        if (data.items.getOrNull(index + 1)?.type != RichData.Data.TYPE_TEXT) {
            data.addItem(index + 1, RichData.Data.emptyInstance())
        }
        return index
    }

    /**
     * Adds the paint that the paint screen hands back ([result]: its picture's and its data's ids,
     * paths and size) to the note after [position]: its picture in the text, its data as the note's
     * paint attachment; both files move into the note's folder. The picture's position, or -1.
     */
    fun insertPaint(context: Context, result: Intent, position: Int): Int {
        val data = mRichData ?: return -1
        // If either id is missing from the result, -1 is returned before any file is moved or any
        // item is added.
        val picture = Attachment(
            result.getStringExtra(NewPaintFragment.RESULT_PAINT_ATTACH_ID) ?: return -1, data.getNoteGuid(), Attachment.TYPE_PICTURE,
            picture = Picture(result.getIntExtra(NewPaintFragment.RESULT_IMAGE_WIDTH, 0), result.getIntExtra(NewPaintFragment.RESULT_IMAGE_HEIGHT, 0))
        )
        val paint = Attachment(
            result.getStringExtra(NewPaintFragment.RESULT_PAINT_DATA_ID) ?: return -1, data.getNoteGuid(), Attachment.TYPE_PAINT,
            subAttachment = SubAttachment(picture.attachmentId)
        )
        // Paths in the result are relative to the app's files directory. Each file is renamed to
        // its attachment's own path, and that path's folder is made first.
        val root = context.filesDirAbsolutePath()
        mapOf(picture to NewPaintFragment.RESULT_IMAGE_PATH, paint to NewPaintFragment.RESULT_DATA_PATH).forEach { (attachment, path) ->
            val file = File(attachment.absolutePath(context)).apply { parentFile?.mkdirs() }
            File(root + result.getStringExtra(path)).renameTo(file)
        }
        // The paint's data goes into subAttachments rather than the items, so it appears in no
        // html but covertRichData still writes it.
        data.subAttachments.add(paint)
        return addAttachmentItem(data, picture, position)
    }

    /** Puts [text] in a text item of its own right after the picture [attachmentId]; its position, or -1. */
    fun insertTextAfter(attachmentId: String, text: String): Int {
        val data = mRichData ?: return -1
        // Finds the first item holding that attachment; if that item is at index 2, the text goes
        // to index 3.
        val picture = data.items.indexOfFirst { it.attachment?.attachmentId == attachmentId }
        if (picture < 0) return -1
        data.addItem(picture + 1, RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(text)))
        return picture + 1
    }

    /** Whether a share of a note with a call's transcript takes the transcript along (PhoneHistoryAskDialog asks). */
    var addHistory = false

    /** The call's transcript ("name: words" a line) when it goes along with a share ([addHistory]). */
    fun historyLines(): List<String> {
        // Without addHistory nothing is read and the list is empty. Only the first speech-log
        // attachment is used.
        val lrc = mRichData?.subAttachments?.firstOrNull { it.type == Attachment.TYPE_SPEECH_LRC }?.takeIf { addHistory }
        return lrc?.let { LrcUtils.getSpeechLogInfoList(it) }.orEmpty().map { "${it.name}: ${it.paragraph}" }
    }

    /** True when the note holds a call's transcript (its speech-log attachment), which the third-log page shows. */
    fun hasThirdLog(): Boolean = mRichData?.subAttachments?.any { it.type == Attachment.TYPE_SPEECH_LRC } == true

    /** Takes the editor page's answers that the view model waits for. */
    interface ViewModelCallback : (String) -> Unit

    companion object {
        private const val TAG = "NoteViewRichEditViewModel"

        /** Copies a picture into the folder of the note [noteId]; null when it can't be read. */
        @JvmStatic
        fun copyPicture(context: Context, uri: Uri, noteId: String): Attachment? {
            // The attachment is built first, so that its absolutePath gives the place the copy
            // goes.
            val attachment = Attachment(richNoteId = noteId, type = Attachment.TYPE_PICTURE)
            val input = try {
                context.contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                AppLogger.BASIC.e(TAG, "can't read picture: $e")
                null
            } ?: return null
            val file = File(attachment.absolutePath(context))
            file.parentFile?.mkdirs()
            try {
                // use closes both streams, including when the copy throws.
                input.use { source -> file.outputStream().use { source.copyTo(it) } }
            } catch (e: Exception) {
                AppLogger.BASIC.e(TAG, "can't copy picture: $e")
                return null
            }
            return attachment
        }

        /** Reads a note of the database into the editor's items: its text runs and pictures, in order. */
        @JvmStatic
        fun toRichData(note: RichNoteWithAttachments): RichData {
            val richNote = note.richNote
            val attachments = note.attachments.orEmpty()
            val items = ArrayList<RichData.Data>()
            // rawText is parsed as html. A note that has only plain text falls back to a single
            // text item holding that text.
            val parsed = if (richNote.rawText.isNotEmpty()) HtmlParser.parse(richNote.rawText) else emptyList()
            if (parsed.isEmpty() && richNote.text.isNotEmpty()) {
                items.add(RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(richNote.text)))
            }
            parsed.forEach { piece ->
                when (piece) {
                    is TextEntity -> items.add(RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(piece.text)))
                    is ImageItem -> attachments.firstOrNull { it.attachmentId == piece.attachmentId }?.let {
                        items.add(RichData.Data(RichData.Data.TYPE_ATTACHMENT, attachment = it))
                    }
                }
            }
            // As with a new note, the list always ends with a text item. Example: text then
            // picture becomes text, picture, empty text.
            if (items.isEmpty() || items.last().isAttachment()) {
                items.add(RichData.Data.emptyInstance())
            }
            // Attachments that are neither shown in the text nor the cover become subAttachments,
            // so covertRichData writes them back. The cover is compared by identity.
            val used = items.mapNotNull { it.attachment?.attachmentId }.toSet()
            val cover = attachments.firstOrNull { it.type == Attachment.TYPE_COVER_PICTURE }
            val sub = attachments.filter { it.attachmentId !in used && it !== cover }.toMutableList()
            return RichData(
                metadata = richNote.copy(),
                title = RichData.Data(RichData.Data.TYPE_TEXT, SpannableStringBuilder(richNote.title.orEmpty())),
                items = items,
                subAttachments = sub,
                coverPictureAttachment = cover
            )
        }
    }
}
