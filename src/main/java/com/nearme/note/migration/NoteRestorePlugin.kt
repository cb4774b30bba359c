package com.nearme.note.migration

import android.content.Context
import android.os.Bundle
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.utils.SharedPreferencesUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heytap.backup.sdk.common.host.BREngineConfig
import com.heytap.backup.sdk.component.BRPluginHandler
import com.heytap.backup.sdk.component.plugin.RestorePlugin
import com.heytap.backup.sdk.host.listener.ProgressHelper
import com.nearme.note.MyApplication
import com.nearme.note.common.feedbacklog.FeedbackLog
import com.nearme.note.common.feedbacklog.ToDoLogger
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.db.entities.Note
import com.nearme.note.db.entities.NotesAttribute
import com.nearme.note.db.entities.Word
import com.nearme.note.model.Attachment
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.ToDo
import com.nearme.note.skin.api.SkinResources
import com.oplus.note.repo.skin.bean.SkinSummary
import com.nearme.note.util.FileUtil
import java.io.File
import java.lang.reflect.Modifier

class NoteRestorePlugin : RestorePlugin() {

    companion object {
        private const val TAG = "NoteRestorePlugin"
    }

    /**
     * Incremented once at the end of every restore step, even when the step's file is missing or
     * holds an empty list, so a full onRestore ends at 9.
     */
    private var completeCount = 0

    /**
     * Written only by onCancel and onContinue, and read only in onDestroy; none of the restore
     * steps check it.
     */
    private var isCancel = false

    /**
     * Equals the number of counting steps: restoreFiles plus the eight table methods called from
     * restoreDB, 1 + 8 = 9.
     */
    private var maxCount = 9

    /**
     * Assigned in onCreate; onPrepare or onRestore running before it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var backupPath: String

    /**
     * Attachment rows are parsed like the other tables but inserted through richNoteDao rather
     * than a separate DAO.
     */
    private fun restoreAttachmentTable() {
        val attachmentPath = backupPath + File.separator + "attachment"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore Attachment list: $attachmentPath",
        )
        // When this returns null, nothing is parsed or inserted, but the step is still counted
        // below.
        val attachmentContent = FileUtil.getContentFromFile(getFileDescriptor(attachmentPath))
        if (attachmentContent != null) {
            val attachmentList: List<Attachment> = Gson().fromJson(
                attachmentContent, object : TypeToken<List<Attachment>>() {}.type
            )
            // An empty JSON array parses to an empty list, which is only logged and not inserted.
            if (attachmentList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin attachmentList.isNullOrEmpty()",
                )
            } else {
                AppDatabase.getInstance().richNoteDao().insert(attachmentList)
            }
        }
        completeCount++
    }

    /**
     * Each table step reads its own file independently, so a missing file skips only that table;
     * the sequence and count of calls must stay in line with maxCount.
     */
    private fun restoreDB() {
        restoreTodoTable()
        restoreFolderTable()
        restoreNoteTable()
        restoreNoteAttributesTable()
        restoreRichNoteTable()
        restoreAttachmentTable()
        restoreWordTable()
        restoreSkinTable()
    }

    private fun restoreFiles() {
        val zipPath = backupPath + File.separator + "files/file_backup.zip"
        // The parent of filesDir is the app's data directory, so the archive's entry paths are
        // resolved relative to it.
        val destinationPath = context.filesDir.parent
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restoreFiles unzip: from $zipPath to $destinationPath",
        )
        // A failed unzip is logged and swallowed so the database steps in onRestore still run; the
        // step is counted either way.
        try {
            FileUtil.unzipFileToPath(getFileDescriptor(zipPath), destinationPath)
        } catch (e: Exception) {
            AppLogger.MIGRATION.w("restore zip file failed.", e)
        }
        completeCount++
    }

    private fun restoreFolderTable() {
        val folderPath = backupPath + File.separator + "folder"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore folder list: $folderPath",
        )
        val folderContent = FileUtil.getContentFromFile(getFileDescriptor(folderPath))
        if (folderContent != null) {
            val folderList: List<Folder> = Gson().fromJson(
                folderContent, object : TypeToken<List<Folder?>?>() {}.type
            )
            if (folderList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin folderList.isNullOrEmpty()",
                )
            } else {
                // Every restored folder gets state 0 before insertion, so the state values stored
                // in the backup are not kept.
                for (folder in folderList) {
                    folder.state = 0
                }
                AppDatabase.getInstance().foldersDao().insertAll(folderList)
            }
        }
        completeCount++
    }

    private fun restoreNoteAttributesTable() {
        val noteAttributesPath = backupPath + File.separator + "note_attribute"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore NoteAttributes list: $noteAttributesPath",
        )
        val noteAttributesContent =
            FileUtil.getContentFromFile(getFileDescriptor(noteAttributesPath))
        if (noteAttributesContent != null) {
            val noteAttributesList: List<NotesAttribute> = Gson().fromJson(
                noteAttributesContent,
                object : TypeToken<List<NotesAttribute?>?>() {}.type
            )
            if (noteAttributesList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin NoteAttributes.isNullOrEmpty()",
                )
            } else {
                AppDatabase.getInstance().noteAttributeDao().insert(noteAttributesList)
            }
        }
        completeCount++
    }

    private fun restoreNoteTable() {
        val notePath = backupPath + File.separator + "note"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore note list: $notePath",
        )
        val noteContent = FileUtil.getContentFromFile(getFileDescriptor(notePath))
        if (noteContent != null) {
            val noteList: List<Note> = Gson().fromJson(
                noteContent, object : TypeToken<List<Note?>?>() {}.type
            )
            if (noteList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin noteList.isNullOrEmpty()",
                )
            } else {
                AppDatabase.getInstance().noteDao().insert(noteList)
            }
        }
        completeCount++
    }

    private fun restoreRichNoteTable() {
        val richNotePath = backupPath + File.separator + "rich_note"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore RichNote list: $richNotePath",
        )
        val richNoteContent = FileUtil.getContentFromFile(getFileDescriptor(richNotePath))
        if (richNoteContent != null) {
            val richNoteList: List<RichNote> = Gson().fromJson(
                richNoteContent, object : TypeToken<List<RichNote?>?>() {}.type
            )
            if (richNoteList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin richNoteList.isNullOrEmpty()",
                )
            } else {
                // State is reset to 0 and globalId cleared on every rich note, so restored notes
                // do not carry the backup's global identifiers.
                for (richNote in richNoteList) {
                    richNote.state = 0
                    richNote.globalId = null
                }
                AppDatabase.getInstance().richNoteDao().insertAllRichNote(richNoteList)
            }
        }
        completeCount++
    }

    private fun restoreSkinTable() {
        val skinPath = backupPath + File.separator + "skin"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore skin list: $skinPath",
        )
        val skinContent = FileUtil.getContentFromFile(getFileDescriptor(skinPath))
        if (skinContent != null) {
            // Unlike the plain Gson() used elsewhere, excluding only STATIC replaces Gson's
            // default of skipping static and transient fields, so transient fields in SkinSummary
            // are read from the JSON too.
            val skinList: List<SkinSummary> = GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .create()
                .fromJson(skinContent, object : TypeToken<List<SkinSummary?>?>() {}.type)
            if (skinList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin skinList.isNullOrEmpty()",
                )
            } else {
                // Skins are not written to the database here; they are split and stored in
                // SharedPreferences by saveSkinsToLocal.
                saveSkinsToLocal(skinList)
            }
        }
        completeCount++
    }

    private fun restoreTodoTable() {
        val todoPath = backupPath + File.separator + "todo"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore todo table: $todoPath",
        )
        val todoContent = FileUtil.getContentFromFile(getFileDescriptor(todoPath))
        if (todoContent != null) {
            val todoList: List<ToDo> = Gson().fromJson(
                todoContent,
                object : TypeToken<List<ToDo>>() {}.type
            )
            if (todoList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin todoList.isNullOrEmpty()",
                )
            } else {
                for (toDo in todoList) {
                    toDo.status = ToDo.StatusEnum.NEW
                    toDo.globalId = null
                }
                ToDoLogger.printLog(FeedbackLog.Operation.Insert, todoList)
                AppDatabase.getInstance().toDoDao().insertAll(todoList)
            }
        }
        completeCount++
    }

    private fun restoreWordTable() {
        val wordPath = backupPath + File.separator + "word"
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin restore Word list: $wordPath",
        )
        val wordContent = FileUtil.getContentFromFile(getFileDescriptor(wordPath))
        if (wordContent != null) {
            val wordList: List<Word> = Gson().fromJson(
                wordContent, object : TypeToken<List<Word?>?>() {}.type
            )
            if (wordList.isEmpty()) {
                AppLogger.MIGRATION.w(
                    TAG,
                    "NoteRestorePlugin wordList.isNullOrEmpty()",
                )
            } else {
                AppDatabase.getInstance().wordsDao().insert(wordList)
            }
        }
        completeCount++
    }

    /**
     * A skin whose condition equals SkinResources.getSkinSize() goes to the update list; any other
     * skin gets its condition overwritten with that size and goes to the download list. For
     * example, three skins where one already matches give one update entry and two download
     * entries, all three now holding the current size.
     */
    private fun saveSkinsToLocal(skinList: List<SkinSummary>) {
        val updateSkinList: MutableList<SkinSummary> = ArrayList()
        val downloadSkinList: MutableList<SkinSummary> = ArrayList()
        for (skinSummary in skinList) {
            if (skinSummary.condition == SkinResources.getSkinSize()) {
                updateSkinList.add(skinSummary)
            } else {
                skinSummary.condition = SkinResources.getSkinSize()
                downloadSkinList.add(skinSummary)
            }
        }
        val sharedPreferencesUtil = SharedPreferencesUtil.getInstance()
        // Uses the same static-only exclusion as the parse in restoreSkinTable, so transient
        // fields are also written back.
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC)
            .create()
        // Both keys are overwritten on every call; an empty list is stored as "[]" rather than
        // leaving an earlier value.
        sharedPreferencesUtil.putString(
            MyApplication.appContext,
            "note_migration",
            "note_migration_key_update_skin",
            gson.toJson(updateSkinList)
        )
        sharedPreferencesUtil.putString(
            MyApplication.appContext,
            "note_migration",
            "note_migration_key_download_skin",
            gson.toJson(downloadSkinList)
        )
    }

    /**
     * No preview data is offered; returning null leaves the engine without a preview bundle.
     */
    override fun onPreview(bundle: Bundle): Bundle? {
        return null
    }

    /**
     * Only sets the flag; a restore already in progress keeps running, and the flag changes just
     * the result code in onDestroy.
     */
    override fun onCancel(bundle: Bundle) {
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onCancel, ${Thread.currentThread().name}",
        )
        isCancel = true
    }

    /**
     * Clears the cancel flag, so a later onDestroy reports 1 unless onCancel is called again.
     */
    override fun onContinue(bundle: Bundle) {
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onContinue, ${Thread.currentThread().name}",
        )
        isCancel = false
    }

    /**
     * The engine config supplies the restore root; every backup file path used by the restore
     * steps is built under its "Note" subfolder.
     */
    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        super.onCreate(context, brPluginHandler, config)
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onCreate:${config}, ${Thread.currentThread().name}",
        )
        backupPath = config.restoreRootPath + File.separator + "Note"
    }

    override fun onDestroy(bundle: Bundle): Bundle {
        // The result code is 3 when isCancel is still set at this point and 1 otherwise,
        // regardless of how many steps ran.
        val result = Bundle()
        // 3: cancelled, 1: finished
        ProgressHelper.putBRResult(
            result,
            if (isCancel) 3 else 1
        )
        // After a full onRestore this is 9 of 9; if onRestore never ran, it is 0 of 9.
        ProgressHelper.putCompletedCount(result, completeCount)
        ProgressHelper.putMaxCount(result, maxCount)
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onDestroy resultBundle = $result, ${Thread.currentThread().name}",
        )
        return result
    }

    override fun onPause(bundle: Bundle) {
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onPause, ${Thread.currentThread().name}",
        )
    }

    override fun onPrepare(bundle: Bundle): Bundle {
        val result = Bundle()
        // The folder is built only for logging; its existence is not checked here.
        val backupFolder = File(backupPath)
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin backupFolder:$backupFolder",
        )
        // Announces the same step total that onDestroy later reports as the max count.
        result.putInt("max_count", maxCount)
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onPrepare:$result, ${Thread.currentThread().name}",
        )
        return result
    }

    override fun onRestore(bundle: Bundle) {
        AppLogger.MIGRATION.d(
            TAG,
            "NoteRestorePlugin onRestore, ${Thread.currentThread().name}",
        )
        // Files are unzipped before the tables are restored, and both run synchronously on the
        // calling thread; only the unzip is wrapped in try/catch, so a parse or insert exception
        // in a table step propagates out of onRestore and stops the remaining steps.
        restoreFiles()
        restoreDB()
    }
}
