/*
 * Imports iOS notes from an exported zip into the note database. loadData copies the zip behind a
 * content URI into the notes directory, extracts it there and returns the distinct parent
 * directories of the extracted files. analyzeHtmlAndSave is then called for each such folder: it
 * moves the folder to a directory named by a new GUID, finds its HTML and JSON files and parses
 * them with HtmlAnalyzeUtil. It then inserts a rich note with attachments under a folder resolved
 * by name. loadData must run first, because it sets mAppPath and mContext, which the later steps
 * read.
 */
package com.oplus.migrate.backuprestore.plugin.third.analyze.ios

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.FileUtils
import androidx.annotation.RequiresApi
import com.nearme.note.MyApplication
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.FileUtil
import com.oplus.cloud.status.Device
import com.oplus.cloud.sync.richnote.RichNoteFactory
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.repo.note.entity.FolderFactory
import com.nearme.note.data.FolderInfo
import com.nearme.note.model.RichNoteWithAttachments
import document.DocumentFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class FileAnalyze {
    companion object{
        private const val TAG = "FileAnalyze"
        /**
         * Buffer size in bytes for copying each zip entry to disk.
         */
        private const val SIZE = 1024
    }

    /**
     * Assigned only at the end of loadData; insertData reads it for the picture-note title, which
     * becomes null if loadData has not run.
     */
    private var mContext: Context? = null
    /**
     * Notes storage root set by init(); while still empty, every path built from it is relative.
     */
    private var mAppPath = ""
    private val repository = RichNoteRepository
    /**
     * Serializes the find-or-create folder step, so that notes in the same new iOS folder that are
     * imported concurrently through this instance do not each create a folder.
     */
    private val mutex = Mutex()

    /**
     * Returns null if the move fails or either file is missing; after a successful move the
     * directory stays at the GUID path even when null is returned.
     */
    private fun getHtmlAndJsonFilePath(folderPath: String, guid: String): Pair<String, String>? {
        val targetPath = "$mAppPath${File.separator}$guid"
        try {
            Files.move(Paths.get(folderPath), Paths.get(targetPath))
        } catch (e: IOException) {
            AppLogger.logger.error(TAG, "Failed to rename $folderPath to $targetPath", e)
            return null
        }

        val targetDir = File(targetPath)
        // walk() also descends into subdirectories and the first match wins; the match is a
        // substring test, so "note.html" or "x.htmlbak" both qualify.
        val htmlFile =
            targetDir.walk().find { it.isFile && it.name.contains("html") }
        val jsonFile =
            targetDir.walk().find { it.isFile && it.name.contains(".json") }
        if (htmlFile == null) {
            AppLogger.logger.warn(TAG, "No HTML file found in $guid")
            return null
        }
        if (jsonFile == null) {
            AppLogger.logger.warn(TAG, "No JSON file found in $guid")
            return null
        }
        return Pair(htmlFile.absolutePath, jsonFile.absolutePath)
    }

    /**
     * Lookup and insert run inside the lock on the IO dispatcher, so a folder created for one note
     * is found by the next note with the same name.
     */
    private suspend fun getOrCreateFolderGuidByIosAttrName(name: String): String {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                when {
                    // The iOS default folder maps to the default folder guid
                    name == "Notes" -> "00000000_0000_0000_0000_000000000000"
                    name == "Recently Deleted" -> FolderInfo.FOLDER_GUID_RECENT_DELETE
                    else -> {
                        val folderRepo = NoteRepoFactory.getFolderRepo()
                        // If there is no folder repo, the folder is built but never inserted, yet
                        // its new GUID is still returned.
                        val folders = folderRepo?.findNotDeletedFolderByName(name)
                        if (!folders.isNullOrEmpty()) {
                            folders[0].guid
                        } else {
                            val folder = FolderFactory.createEmptyFolder(
                                Device.getDeviceIMEI(MyApplication.getAppContext())
                            ).apply {
                                state = 0
                                guid = UUID.randomUUID().toString()
                                this.name = name
                                extra?.setPureCover("img_cover_yellow")
                            }
                            folderRepo?.insert(folder)
                            folder.guid
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one file entry and records its parent directory's absolute path once; for example,
     * entries "A/n.html" and "A/n.json" add a single ".../A".
     */
    private fun handleUnzipFile(
        descDir: String,
        entryName: String,
        nameList: MutableList<String>,
        entry: ZipEntry,
        zip: ZipFile
    ) {
        // An entry name such as "../x" resolves outside descDir and throws before anything is
        // written.
        val outputFile = requireInsideDir(descDir, File(descDir, entryName))
        AppLogger.logger.info(TAG, "unZipFile# $entryName")

        val parentDir = outputFile.parentFile
        if (parentDir != null) {
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                throw IOException("Failed to create parent directory s")
            }
            if (!nameList.contains(parentDir.absolutePath)) {
                nameList.add(parentDir.absolutePath)
            }
        }

        zip.getInputStream(entry).buffered().use { inputStream ->
            FileOutputStream(outputFile).use { outputStream ->
                val buffer = ByteArray(SIZE)
                var bytesRead: Int
                // read returns -1 at end of stream, which ends the loop.
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
        }
    }

    private fun init() {
        mAppPath = FileUtil.getNotePath()
    }

    /**
     * Canonical paths resolve ".." and symlinks; appending the separator stops a sibling such as
     * "/notes2" from passing for base "/notes".
     */
    private fun requireInsideDir(baseDir: String, file: File): File {
        val basePath = File(baseDir).canonicalPath
        val targetPath = file.canonicalPath
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw IOException("Path is outside of the target directory: ${file.name}")
        }
        return file
    }

    /**
     * noteGuid is also the name of the directory holding this note's extracted assets.
     */
    private suspend fun insertData(
        noteGuid: String,
        htmlAnalyzeUtil: HtmlAnalyzeUtil,
        fileAttr: IOSFileAttr
    ) {
        val note = RichNoteFactory.createRichNote(noteGuid, fileAttr.createdTime)
        val folderGuid = getOrCreateFolderGuidByIosAttrName(fileAttr.folder)

        // An empty body is stored as "<br>" instead of an empty string.
        note.setRawText(htmlAnalyzeUtil.getRawText().takeIf { it.isNotEmpty() } ?: "<br>")
        note.setRawTitle(htmlAnalyzeUtil.getRawTitle())
        note.setText(htmlAnalyzeUtil.getText())
        note.setUpdateTime(fileAttr.modifiedTime)
        note.setState(0)
        note.setSkinId("color_skin_white")
        note.setFolderGuid(folderGuid)

        // Notes from the iOS "Recently Deleted" folder get the current time as their recycle time.
        if (folderGuid == FolderInfo.FOLDER_GUID_RECENT_DELETE) {
            note.setRecycleTime(System.currentTimeMillis())
        }

        val richNoteWithAttachments = RichNoteWithAttachments(
            note,
            htmlAnalyzeUtil.getAttachmentList()
        )
        // Set after wrapping with the attachments, because isPicturesNote is evaluated on that
        // wrapper; picture notes get the localized picture title instead of the iOS text.
        note.setTitle(
            if (richNoteWithAttachments.isPicturesNote()) {
                mContext?.getString(com.oplus.note.R.string.memo_picture)
            } else {
                fileAttr.text
            }
        )
        repository.insert(richNoteWithAttachments)
    }

    /**
     * FileUtils.copy exists only from API 29, hence the Q requirement.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun readUri(
        context: Context,
        uri: Uri,
    ): File? {
        var outputFile: File? = null
        var inputStream: InputStream? = null
        try {
            val contentResolver = context.contentResolver
            inputStream = contentResolver.openInputStream(uri)
            if (inputStream != null) {
                val documentInfo = DocumentFileInfo.from(context, uri)
                if (documentInfo != null) {
                    val fileName = documentInfo.getName()
                    // The file name comes from the document's metadata; a name that escapes
                    // mAppPath is rejected with an IOException.
                    val copiedFile = requireInsideDir(mAppPath, File("$mAppPath${File.separator}$fileName"))
                    val outputStream = FileOutputStream(copiedFile)
                    FileUtils.copy(inputStream, outputStream)
                    outputStream.close()
                    outputFile = copiedFile
                }
            }
        } catch (e: IOException) {
            // Any IOException leaves outputFile null, so the caller gets null rather than a
            // half-copied file.
            AppLogger.logger.warn(TAG, "IOException when reading uri $e")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLogger.logger.warn(TAG, "IOException when closing stream $e")
            }
        }
        return outputFile
    }

    /**
     * Names are decoded as UTF-8. The zip is deleted only after every entry succeeds, because an
     * IOException from any entry propagates out before the delete.
     */
    private fun unZipFile(zipFile: File, descDir: String): List<String> {
        val nameList = mutableListOf<String>()
        ZipFile(zipFile, StandardCharsets.UTF_8).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                val entryName = entry.name
                if (entry.isDirectory) {
                    // Directory entries end with "/"; it is trimmed before the path is resolved
                    // and checked.
                    val normalizedName = entryName.trimEnd('/')
                    val directory = requireInsideDir(descDir, File(descDir, normalizedName))
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            throw IOException("Failed to create directory: $entryName")
                        }
                    }
                } else {
                    handleUnzipFile(descDir, entryName, nameList, entry, zip)
                }
            }
        }
        if (!zipFile.delete()) {
            AppLogger.logger.warn(TAG, "Failed to delete zip file")
        }
        return nameList
    }

    suspend fun analyzeHtmlAndSave(folder: String) {
        // This GUID names both the moved directory and the note.
        val guid = UUID.randomUUID().toString()
        val result = getHtmlAndJsonFilePath(folder, guid)
        if (result != null) {
            val htmlAnalyzeUtil = HtmlAnalyzeUtil()
            val fileAttr = htmlAnalyzeUtil.getIOSFileAttr(result.second)
            AppLogger.logger.info(TAG, "analyzeHtmlAndSave# ${fileAttr.id} ")
            htmlAnalyzeUtil.analyze(result.first, guid)
            // A note with blank text and no attachments is logged and not inserted.
            if (htmlAnalyzeUtil.text.isNullOrBlank() && htmlAnalyzeUtil.attachmentList.isEmpty()) {
                AppLogger.logger.info(TAG, "analyzeHtmlAndSave# skip empty  ${fileAttr.id} ")
            } else {
                insertData(guid, htmlAnalyzeUtil, fileAttr)
            }
        }
    }

    @SuppressLint("NewApi")
    fun loadData(context: Context, uri: Uri?): List<String>? {
        // init() must come first so that mAppPath is set before readUri and unZipFile build paths
        // from it.
        init()
        var zipFile: File? = null
        uri?.let {
            zipFile = readUri(context, it)
        }
        // A null uri or a failed copy leaves zipFile null, and the method then returns null.
        val list = zipFile?.let {
            unZipFile(it, mAppPath)
        }
        AppLogger.logger.info(TAG, "loadData# folderList= ${list?.size} ")
        // Stored for the later analyzeHtmlAndSave calls, which need it for the picture title.
        mContext = context
        return list
    }

}
