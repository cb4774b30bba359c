package com.nearme.note.db

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.nearme.note.MyApplication
import com.nearme.note.db.daos.NoteTables
import com.nearme.note.manager.AiPaintAttachmentInsertManager
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.skin.SkinData
import com.oplus.cloudkit.util.SyncSwitchStateRepository
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.note.entity.RichNote
import java.util.Date
import java.util.UUID

/**
 * The work of [NotesProvider]: other apps read the notes through the text_note view and the to-dos
 * through the todo table, and write them through the repositories, so that the app's screens, sync
 * and reminders see each change.
 */
class NotesProviderPresenter {
    private val matcher = NoteProviderHelper.createUriMatcher()

    fun onCreate(context: Context?) {
        context ?: return
        // Opens the database with the provider's own context when the provider starts. Without a
        // context, nothing is opened.
        AppDatabase.getInstance(context)
    }

    /** This app itself, or an app that holds the provider permission. */
    fun checkPermission(context: Context?): Boolean {
        context ?: return false
        // A caller running under this app's uid passes without holding PERMISSION.
        return Binder.getCallingUid() == Process.myUid() ||
            context.checkCallingOrSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only note, to-do and folder paths have a MIME type. Every other code gives null.
     */
    fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        NoteProviderHelper.CODE_TEXT_NOTE, NoteProviderHelper.CODE_QUERY_NOTES -> "vnd.android.cursor.dir/text_note"
        NoteProviderHelper.CODE_TEXT_NOTE_ID -> "vnd.android.cursor.item/text_note"
        NoteProviderHelper.CODE_TODO -> "vnd.android.cursor.dir/todo"
        NoteProviderHelper.CODE_TODO_ID -> "vnd.android.cursor.item/todo"
        NoteProviderHelper.CODE_FOLDERS -> "vnd.android.cursor.dir/folders"
        else -> null
    }

    fun query(
        context: Context?, uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?, callingPackage: String?
    ): Cursor? {
        when (matcher.match(uri)) {
            // The sync switch comes back as a one-row, one-column cursor instead of a database
            // read.
            NoteProviderHelper.CODE_CLOUD_SYNC_STATUS -> return MatrixCursor(arrayOf(COL_SYNC_SWITCH)).apply {
                addRow(arrayOf(SyncSwitchStateRepository.getSyncSwitchStateSync(context ?: MyApplication.appContext)))
            }
            // This branch does not return. After it makes sure the legacy tables exist, it falls
            // through to the ordinary table query below.
            NoteProviderHelper.CODE_NOTES_ATTRIBUTES -> createLegacyTables()
        }
        // An unmatched path, or a code with no table such as insert_attachment, gives null and a
        // warning.
        val (table, idColumn) = tableOf(matcher.match(uri)) ?: return null.also {
            AppLogger.BASIC.w(TAG, "query unknown uri from $callingPackage")
        }
        val (where, args) = withId(uri, idColumn, selection, selectionArgs)
        val query = SupportSQLiteQueryBuilder.builder(table).columns(projection).selection(where, args)
            .orderBy(sortOrder).create()
        // With the notification URI set, the cursor's observers hear notifyChanged calls for this
        // same URI.
        return AppDatabase.getInstance().query(query).also { cursor ->
            context?.let { cursor.setNotificationUri(it.contentResolver, uri) }
        }
    }

    fun insert(context: Context?, uri: Uri, values: ContentValues?, callingPackage: String?): Uri? {
        values ?: return null
        val result = when (matcher.match(uri)) {
            // Returns at once, so no change is notified here. The caller learns the outcome later,
            // on the returned URI.
            NoteProviderHelper.CODE_INSERT_ATTACHMENT -> return insertAttachmentToEditingNote(values)
            NoteProviderHelper.CODE_TEXT_NOTE -> insertNote(context, values)?.let { itemUri(uri, NotesProvider.TEXT_NOTE, it) }
            NoteProviderHelper.CODE_TODO -> insertTodo(values, callingPackage)?.let { itemUri(uri, NotesProvider.TABLE_NAME_TODO, it) }
            else -> null
        }
        // A null result means nothing was stored, so nobody is notified.
        if (result != null) notifyChanged(context, uri)
        return result
    }

    /**
     * Another app (the AI paint panel) hands a picture for the note being edited; the screen that takes it
     * answers through [notifyInsertResult].
     */
    private fun insertAttachmentToEditingNote(values: ContentValues): Uri? {
        // Without a dataUri nothing is sent. Any other missing value is passed on as null, or as
        // empty text for requestId and subScene.
        val dataUri = values.getAsString("dataUri")?.let(Uri::parse) ?: return null
        val requestId = values.getAsString("requestId").orEmpty()
        AiPaintAttachmentInsertManager.insertAttachment(
            AiPaintAttachmentInsertManager.InsertEvent(
                values.getAsString("noteId"), dataUri, values.getAsString("locateAttachmentId"), requestId,
                values.getAsString("subScene").orEmpty()
            )
        )
        // The caller can watch this URI for the outcome that notifyInsertResult reports later.
        return Uri.withAppendedPath(NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE, requestId)
    }

    fun bulkInsert(context: Context?, uri: Uri, values: Array<ContentValues>): Int {
        var count = 0
        // The whole array is inserted in one transaction. Values whose insert returns null are
        // skipped and do not fail the batch. callingPackage is null here, so to-dos added this way
        // have no fromPackage.
        AppDatabase.getInstance().runInTransaction {
            values.forEach { if (insert(context, uri, it, null) != null) count++ }
        }
        return count
    }

    fun update(
        context: Context?, uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<String>?, callingPackage: String?
    ): Int {
        values ?: return 0
        val code = matcher.match(uri)
        // The selection is resolved to ids first, so each row is then changed through its
        // repository instead of by a single SQL UPDATE.
        val ids = matchingIds(code, uri, selection, selectionArgs)
        val count = when (code) {
            // Note and to-do codes match both the item path and the whole-table path. Folders and
            // every other path update nothing and return 0.
            NoteProviderHelper.CODE_TEXT_NOTE, NoteProviderHelper.CODE_TEXT_NOTE_ID -> ids.sumOf { updateNote(it, values) }
            NoteProviderHelper.CODE_TODO, NoteProviderHelper.CODE_TODO_ID -> ids.sumOf { updateTodo(it, values) }
            else -> 0
        }
        if (count > 0) notifyChanged(context, uri)
        return count
    }

    fun delete(context: Context?, uri: Uri, selection: String?, selectionArgs: Array<String>?, callingPackage: String?): Int {
        val code = matcher.match(uri)
        if (code == NoteProviderHelper.CODE_NOTES_ATTRIBUTES) {
            // The legacy attributes table is the only one deleted from directly with the caller's
            // selection.
            return createLegacyTables().delete(NotesProvider.SYNC_NOTES_ATTRIBUTES, selection, selectionArgs)
        }
        val ids = matchingIds(code, uri, selection, selectionArgs)
        val count = when (code) {
            NoteProviderHelper.CODE_TEXT_NOTE, NoteProviderHelper.CODE_TEXT_NOTE_ID ->
                ids.sumOf { id -> RichNoteRepository.findById(id)?.let { RichNoteRepository.delete(it.richNote) } ?: 0 }
            NoteProviderHelper.CODE_TODO, NoteProviderHelper.CODE_TODO_ID ->
                ids.sumOf { ToDoRepository.getInstance().markDeleteSync(UUID.fromString(it)) }
            else -> 0
        }
        if (count > 0) notifyChanged(context, uri)
        return count
    }

    /** The operations run in one transaction: all of them are written, or none. */
    fun applyBatch(provider: ContentProvider, operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        val results = arrayOfNulls<ContentProviderResult>(operations.size)
        AppDatabase.getInstance().runInTransaction {
            // Each operation is given the results before it, so back-references to earlier inserts
            // work. An exception from any operation ends the transaction without committing it.
            operations.forEachIndexed { i, op -> results[i] = op.apply(provider, results, i) }
        }
        return results.requireNoNulls()
    }

    /** [NotesProvider.QUERY_SKIN_COUNT]: how many notes outside the recycle bin wear a skin other than the default. */
    fun call(context: Context?, method: String, arg: String?, extras: Bundle?, callingPackage: String?): Bundle? =
        when (method) {
            NotesProvider.QUERY_SKIN_COUNT -> Bundle().apply {
                putInt(
                    NotesProvider.COUNT,
                    AppDatabase.getInstance().richNoteDao().getAllRichNotes()
                        .count {
                            // Counted in memory over all rich notes. A note counts when it is not
                            // deleted, not in the recycle bin (recycleTime is 0), and has a skin
                            // set that is not white.
                            !it.deleted && it.recycleTime == 0L && it.skinId.isNotEmpty() &&
                                it.skinId != SkinData.COLOR_SKIN_WHITE
                        }
                )
            }
            else -> null
        }

    /**
     * Each table-backed code maps to the table or view it reads and to the column that holds its
     * ids. Both the item paths and matchingIds use this pair.
     */
    private fun tableOf(code: Int): Pair<String, String>? = when (code) {
        NoteProviderHelper.CODE_TEXT_NOTE, NoteProviderHelper.CODE_TEXT_NOTE_ID, NoteProviderHelper.CODE_QUERY_NOTES ->
            NotesProvider.TEXT_NOTE to NotesProvider.COL_GUID
        NoteProviderHelper.CODE_TODO, NoteProviderHelper.CODE_TODO_ID -> NotesProvider.TABLE_NAME_TODO to "local_id"
        NoteProviderHelper.CODE_FOLDERS -> NotesProvider.TABLE_NAME_FOLDERS to NotesProvider.COL_FOLDER_GUID
        NoteProviderHelper.CODE_WORDS -> NotesProvider.NOTES_WORDS to NotesProvider.COL_ID
        // The alarm path queries a subquery in the FROM position instead of a table.
        NoteProviderHelper.CODE_ALARM_TIME -> ALARM_NOTES to NotesProvider.COL_NOTE_GUID
        NoteProviderHelper.CODE_NOTES_ATTRIBUTES -> NotesProvider.SYNC_NOTES_ATTRIBUTES to NotesProvider.COL_ID
        else -> null
    }

    /** The older notes and notes_attributes tables, made when first used. */
    private fun createLegacyTables() = AppDatabase.getInstance().openHelper.writableDatabase.also { NoteTables.create(it) }

    /** An inserted row's URI, under the authority that the caller wrote to. */
    private fun itemUri(uri: Uri, path: String, id: String): Uri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
        .authority(uri.authority).appendEncodedPath(path).appendPath(id).build()

    /** For an item URI (.../text_note/<guid>) the id joins the caller's selection. */
    private fun withId(uri: Uri, idColumn: String, selection: String?, args: Array<String>?): Pair<String?, Array<out Any?>?> {
        val code = matcher.match(uri)
        // Only note and to-do item paths add an id condition. Every other path keeps the caller's
        // selection as given.
        if (code != NoteProviderHelper.CODE_TEXT_NOTE_ID && code != NoteProviderHelper.CODE_TODO_ID) {
            return selection to args
        }
        val where = "$idColumn = ?" + if (TextUtils.isEmpty(selection)) "" else " AND ($selection)"
        return where to arrayOf(uri.lastPathSegment, *(args ?: emptyArray()))
    }

    private fun matchingIds(code: Int, uri: Uri, selection: String?, selectionArgs: Array<String>?): List<String> {
        // Paths without a table give no ids, so update and delete then change nothing.
        val (table, idColumn) = tableOf(code) ?: return emptyList()
        val (where, args) = withId(uri, idColumn, selection, selectionArgs)
        val query = SupportSQLiteQueryBuilder.builder(table).columns(arrayOf(idColumn)).selection(where, args).create()
        // Only the id column is selected, and use closes the cursor once the list is built.
        AppDatabase.getInstance().query(query).use { c ->
            return List(c.count) { c.moveToPosition(it); c.getString(0) }
        }
    }

    /**
     * A note from another app: its text, title, notebook ("folder_guid"), reminder, skin, and the
     * flags "top" and "recycle_time", read by the RichNote extensions.
     */
    private fun insertNote(context: Context?, values: ContentValues): String? {
        val content = values.getAsString(COL_CONTENT)
        val title = values.getAsString(COL_TITLE)
        // A note needs text or a title. With neither, nothing is stored and insert returns null.
        if (content.isNullOrBlank() && title.isNullOrBlank()) return null
        // rawText wraps each line in its own HTML paragraph and escapes it, so a line a<b becomes
        // a&lt;b inside its paragraph.
        val note = RichNote(text = content ?: "", rawText = toHtml(content))
        note.initTitle(values)
        note.initFolderGuid(values, context ?: MyApplication.appContext)
        note.initAlarmTime(values)
        note.initSkin(values)
        note.initTime(note.createTime, values)
        RichNoteRepository.insert(RichNoteWithAttachments(note, emptyList()))
        return note.localId
    }

    private fun updateNote(guid: String, values: ContentValues): Int {
        val note = RichNoteRepository.findById(guid)?.richNote ?: return 0
        // Content replaces text and rawText only when its key is given. Title and notebook also
        // need their keys, while initAlarmTime runs on every update.
        values.getAsString(COL_CONTENT)?.let {
            note.text = it
            note.rawText = toHtml(it)
        }
        if (values.containsKey(COL_TITLE)) note.initTitle(values)
        if (values.containsKey(COL_FOLDER_GUID)) note.initFolderGuid(values, MyApplication.appContext)
        note.initAlarmTime(values)
        return RichNoteRepository.update(note)
    }

    private fun insertTodo(values: ContentValues, callingPackage: String?): String? {
        val content = values.getAsString(COL_CONTENT)
        // A to-do without content is not stored.
        if (content.isNullOrBlank()) return null
        val toDo = ToDo()
        toDo.content = content
        // Only a positive alarm time is kept, and it sets the next alarm as well. A value of 0 or
        // a missing value leaves the to-do without an alarm.
        values.getAsLong(NotesProvider.COL_ALARM_TIME)?.takeIf { it > 0 }?.let {
            toDo.alarmTime = Date(it)
            toDo.nextAlarmTime = Date(it)
        }
        toDo.fromPackage = callingPackage
        ToDoRepository.getInstance().insertSync(toDo)
        return toDo.localId.toString()
    }

    private fun updateTodo(localId: String, values: ContentValues): Int {
        val repository = ToDoRepository.getInstance()
        val toDo = repository.getByLocalIdSync(localId) ?: return 0
        values.getAsString(COL_CONTENT)?.let { toDo.content = it }
        // If the key is present with 0, a negative value or null, both alarm times are cleared. If
        // the key is absent, they are left as they are.
        if (values.containsKey(NotesProvider.COL_ALARM_TIME)) {
            val alarm = values.getAsLong(NotesProvider.COL_ALARM_TIME)?.takeIf { it > 0 }?.let { Date(it) }
            toDo.alarmTime = alarm
            toDo.nextAlarmTime = alarm
        }
        if (values.containsKey(COL_FINISH_TIME)) {
            // The finish time follows the same rule: a non-positive or null value clears it.
            toDo.finishTime = values.getAsLong(COL_FINISH_TIME)?.takeIf { it > 0 }?.let { Date(it) }
        }
        return repository.updateSync(toDo)
    }

    private fun notifyChanged(context: Context?, uri: Uri) {
        // Without a context, no change is announced.
        val resolver = (context ?: return).contentResolver
        resolver.notifyChange(uri, null)
        val code = matcher.match(uri)
        // Besides the request URI, to-do paths notify the general to-do change URI, and every
        // other path notifies the note change URI. Observers of these fixed URIs hear about writes
        // made under either authority.
        if (code == NoteProviderHelper.CODE_TODO || code == NoteProviderHelper.CODE_TODO_ID) {
            resolver.notifyChange(NotesProvider.TODO_DATA_CHANGE_URI, null)
        } else {
            resolver.notifyChange(NotesProvider.NOTE_DATA_CHANGE_URI, null)
        }
    }

    companion object {
        private const val TAG = "NotesProviderPresenter"
        /**
         * The permission that checkPermission requires from callers outside this app.
         */
        const val PERMISSION = "com.oplus.note.permission.NOTES_PROVIDER"
        const val COL_CONTENT = "content"
        const val COL_TITLE = "title"
        const val COL_FINISH_TIME = "finish_time"
        const val COL_FOLDER_GUID = "folder_guid"
        const val COL_SYNC_SWITCH = "sync_switch"

        /** alarm_note: the notes with a reminder, by guid. */
        private const val ALARM_NOTES =
            "(SELECT guid AS ${NotesProvider.COL_NOTE_GUID}, ${NotesProvider.COL_ALARM_TIME} FROM ${NotesProvider.TEXT_NOTE}" +
                " WHERE ${NotesProvider.COL_ALARM_TIME} > 0)"

        /** Each line of plain text becomes a paragraph of the note's HTML. */
        @JvmStatic
        fun toHtml(text: String?): String =
            text.orEmpty().split('\n').joinToString("") { "<p>${TextUtils.htmlEncode(it)}</p>" }

        /**
         * The app that asked to insert a picture into the note being edited hears the result as a
         * change of .../insert_attachment_to_editing_note/<requestId>?success=...
         */
        @JvmStatic
        fun notifyInsertResult(requestId: String?, success: Boolean, errorMsg: String?) {
            // Without a request id there is no URI to notify.
            requestId ?: return
            // success is always added, and error only when a message is given. The requestId
            // becomes the last path segment.
            val uri = NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE.buildUpon().appendPath(requestId)
                .appendQueryParameter("success", success.toString())
                .apply { if (errorMsg != null) appendQueryParameter("error", errorMsg) }.build()
            MyApplication.appContext.contentResolver.notifyChange(uri, null)
        }
    }
}
