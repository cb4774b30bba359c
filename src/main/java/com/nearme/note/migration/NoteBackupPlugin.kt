/*
 * Backs up the note app's data for a host-driven backup engine. After onCreate sets the output
 * folder under the engine's root, onBackup zips the app's files directory and then dumps eight
 * database tables as JSON, each into its own named entry. Every step that writes successfully
 * increments a shared counter. onDestroy reports that counter with the fixed step total and a
 * result code chosen by whether onCancel or onContinue ran last. onPrepare and onPreview report
 * the same total, and onPreview adds the byte size of the app's data directory.
 */
package com.nearme.note.migration

import android.content.Context
import android.os.Bundle
import com.coloros.cloud.logging.AppLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.heytap.backup.sdk.common.host.BREngineConfig
import com.heytap.backup.sdk.component.BRPluginHandler
import com.heytap.backup.sdk.component.plugin.BackupPlugin
import com.heytap.backup.sdk.host.listener.ProgressHelper
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.skin.bean.SkinSummary
import com.nearme.note.util.FileUtil
import java.io.File
import java.lang.reflect.Modifier

/**
 * Backup side of note migration. Each step writes one JSON or zip entry under backupPath and, once
 * it is written, bumps completeCount, so the host can compare it against maxCount.
 */
class NoteBackupPlugin : BackupPlugin() {

    companion object {
        private const val TAG = "NoteBackupPlugin"
    }

    /**
     * Set only in onCreate, as the engine's backup root followed by "Note". Every step builds its
     * entry path from it, so calling onBackup before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backupPath: String
    /**
     * Read only by onDestroy to pick the result code. The backup steps do not read it, so setting
     * it has no effect on a running onBackup.
     */
    private var isCancel = false
    /**
     * Counts steps whose write returned true. An empty table still counts, because "[]" is written
     * for it.
     */
    private var completeCount = 0
    /**
     * Equals the number of steps onBackup runs: one zip in backupFiles plus eight table dumps in
     * backupDB, 1 + 8 = 9. Adding or removing a step means changing this value too.
     */
    private var maxCount = 9

    private fun backupAttachmentTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup Attachment table")
        val attachmentList = AppDatabase.getInstance().richNoteDao().getAllAttachments()
        // A null or empty result is written as "[]" instead of being skipped, so the entry exists
        // whenever the write succeeds and the step still counts.
        val content = if (attachmentList.isNullOrEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin AttachmentList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(attachmentList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("attachment")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        // If saveToFile returns false, completeCount stays unchanged and the next step in backupDB
        // runs anyway.
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    /**
     * Runs the eight dumps in a fixed order, and none of them reads another's output. An exception
     * thrown by a DAO or by Gson is not caught here, so it leaves onBackup and the remaining dumps
     * are skipped.
     */
    private fun backupDB() {
        backupTodoTable()
        backupFolderTable()
        backupNoteTable()
        backupNoteAttributesTable()
        backupRichNoteTable()
        backupAttachmentTable()
        backupWordTable()
        backupNoteSkinTable()
    }

    private fun backupFiles() {
        // The whole filesDir tree goes into a single zip entry, nested under a files subfolder of
        // backupPath.
        val sourcePath = context.filesDir.absolutePath
        val backupSourcePath = buildString {
            append(backupPath)
            append(File.separator)
            append("files/file_backup.zip")
        }
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup data/files: from $sourcePath to $backupSourcePath")
        // A zip failure is only logged and the step is not counted as complete, so the table dumps
        // that follow still run.
        try {
            FileUtil.zipFilesAtPath(context.filesDir.absolutePath,getFileDescriptor(backupSourcePath))
            completeCount++
        }catch (e:Exception){
            AppLogger.MIGRATION.w("backup zip file failed.",e)
        }
    }

    private fun backupFolderTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup folder table")
        val folderList = AppDatabase.getInstance().foldersDao().findCustomFolder()
        val content = if (folderList.isEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin folderList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(folderList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("folder")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    private fun backupNoteAttributesTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup note attributes table")
        val noteAttributesDao = AppDatabase.getInstance().noteAttributeDao()
        val noteAttributesList = noteAttributesDao.getAll()
        val content = if (noteAttributesList.isEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin NotesAttributeList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(noteAttributesList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("note_attribute")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    private fun backupNoteSkinTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup Skin table")
        // Only skins with isDownloaded set are kept, so if none are downloaded the skin entry
        // holds "[]".
        val noteSkinList = filterDownloadedSkin(AppDatabase.getInstance().skinDao().getAllData())
        val content = if (noteSkinList.isNullOrEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin Skin.isNullOrEmpty()")
            "[]"
        } else {
            // Unlike the other dumps, this Gson excludes only static fields. Replacing the default
            // exclusion set means transient fields of SkinSummary are serialized as well.
            GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().toJson(noteSkinList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("skin")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    private fun backupNoteTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup note table")
        val noteDao = AppDatabase.getInstance().noteDao()
        val noteList = noteDao.getAll()
        val content = if (noteList.isEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin noteList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(noteList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("note")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    private fun backupRichNoteTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup rich note table")
        val richNoteDao = AppDatabase.getInstance().richNoteDao()
        val richNoteList = richNoteDao.getAllRichNotes()
        val content = if (richNoteList.isNullOrEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin RichNoteList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(richNoteList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("rich_note")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    private fun backupWordTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup Word table")
        val wordDao = AppDatabase.getInstance().wordsDao()
        val wordList = wordDao.getAll()
        val content = if (wordList.isEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin Word.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(wordList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("word")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }

    /**
     * Used only by onPreview. It measures the whole application data directory, not only what the
     * backup writes, so the reported size can differ from the total size of the written entries.
     */
    private fun computeBackupSize(): Long {
        val file = File(context.applicationInfo.dataDir)
        // require throws IllegalArgumentException if the data directory is missing or is not a
        // directory, and that exception propagates out of onPreview.
        require(file.isDirectory) { "Parameter 'directory' is not a directory" }
        var size = 0L
        // Sum the sizes of every non-directory entry below the app's data directory
        file.walkTopDown().filter { !it.isDirectory }.forEach {
            size += it.length()
        }
        return size
    }

    /**
     * Keeps the input order; an empty input gives an empty list.
     */
    private fun filterDownloadedSkin(skinInfoData: List<SkinSummary>): List<SkinSummary> {
        val resultList: MutableList<SkinSummary> = mutableListOf()
        for (skinSummary in skinInfoData) {
            if (skinSummary.isDownloaded) {
                resultList.add(skinSummary)
            }
        }
        return resultList
    }

    fun backupTodoTable() {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin backup todo table")
        val todoDao = AppDatabase.getInstance().toDoDao()
        val todoList = todoDao.getAllData()
        val content = if (todoList.isEmpty()) {
            AppLogger.MIGRATION.w(TAG, "NoteBackupPlugin todoList.isNullOrEmpty()")
            "[]"
        } else {
            Gson().toJson(todoList)
        }
        val path = buildString {
            append(backupPath)
            append(File.separator)
            append("todo")
        }
        AppLogger.MIGRATION.d(TAG, "saveToFile, path = $path, content = $content")
        if (FileUtil.saveToFile(getFileDescriptor(path), content)) completeCount++
    }


    /**
     * Files are zipped before the tables are dumped. If all nine steps succeed, completeCount ends
     * at 9 and matches maxCount.
     */
    override fun onBackup(bundle: Bundle) {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onBackup. ${Thread.currentThread().name}")
        backupFiles()
        backupDB()
    }

    /**
     * Only sets the flag; its effect shows up in the result code that onDestroy reports.
     */
    override fun onCancel(bundle: Bundle) {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onCancel. ${Thread.currentThread().name}")
        isCancel = true
    }

    /**
     * Clears the flag, so a cancel followed by a continue reports the same result code as an
     * uninterrupted run.
     */
    override fun onContinue(bundle: Bundle) {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onContinue. ${Thread.currentThread().name}")
        isCancel = false
    }

    /**
     * super.onCreate runs before backupPath is built. For a root R, backupPath becomes R, then
     * File.separator, then "Note", for example R/Note on Android.
     */
    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        super.onCreate(context, brPluginHandler, config)
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onCreate, ${Thread.currentThread().name}")
        backupPath = buildString {
            append(config.backupRootPath)
            append(File.separator)
            append("Note")
        }
    }

    /**
     * Reports result code 3 if onCancel ran after the last onContinue, otherwise 1. It also
     * reports maxCount and the number of steps that wrote successfully, for example 9 of 9, or 8
     * of 9 after a failed zip.
     */
    override fun onDestroy(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        if (isCancel) {
            ProgressHelper.putBRResult(resultBundle, 3)
        } else {
            ProgressHelper.putBRResult(resultBundle, 1)
        }
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        ProgressHelper.putCompletedCount(resultBundle, completeCount)
        AppLogger.MIGRATION.d(
            TAG,
            "NoteBackupPlugin onDestroy resultBundle = $resultBundle. ${Thread.currentThread().name}"
        )
        return resultBundle
    }

    override fun onPause(bundle: Bundle) {
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onPause. ${Thread.currentThread().name}")
    }

    /**
     * Reports only the step total; no data is read at this stage.
     */
    override fun onPrepare(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onPrepare:$resultBundle")
        return resultBundle
    }

    /**
     * Walks the whole data directory on every call, so its cost grows with the number of files
     * there.
     */
    override fun onPreview(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        ProgressHelper.putPreviewDataSize(resultBundle, computeBackupSize())
        AppLogger.MIGRATION.d(TAG, "NoteBackupPlugin onPreview:$resultBundle")
        return resultBundle
    }
}
