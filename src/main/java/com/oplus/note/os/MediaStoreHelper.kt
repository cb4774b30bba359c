/*
 * Copies images, text, audio and other files into the shared MediaStore collections on Android Q
 * and later. It also has a few helpers for plain files on disk. Each media kind takes the same
 * path: a public suspend entry checks the SDK level, switches to a dispatcher, opens the source
 * and calls a private *Internal method. That method inserts a row with IS_PENDING set to 1,
 * streams the bytes into it, then updates IS_PENDING to 0. Callback variants launch on GlobalScope
 * and pass the resulting Uri, or null, to the callback. Every failure is logged and becomes null,
 * so callers cannot tell the causes apart.
 */
package com.oplus.note.os

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import log.AppLogger
import com.nearme.note.MyApplication
import com.nearme.note.model.getFileStrFormat
import com.nearme.note.util.DateUtil
import com.nearme.note.util.ThirdDataStatisticsHelper
import com.oplus.note.R
import com.oplus.note.utils.MimeTypeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 以Google方式操作MediaStore，用于兼容分区存储
 *
 */
object MediaStoreHelper {

    private const val TAG = "MediaStoreHelper"

    /**
     * Chunk size for the manual copy loop in copyAttFromUri; each read moves at most this many
     * bytes.
     */
    private const val BUFFER_SIZE = 1024

    /**
     * Built lazily on first use with the default locale. One instance is shared by the default
     * names of both insertAudioInternal and insertFileInternal.
     */
    private val sdf by lazy {
        SimpleDateFormat("", Locale.getDefault())
    }

    /**
     * 插入图片到多媒体数据库
     */
    suspend fun insertImage(
        context: Context,
        image: File,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        // The internal methods write RELATIVE_PATH and IS_PENDING, which MediaStore only accepts
        // from Q on, so older devices get null without the file being touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppLogger.logger.i(TAG, "insertImage failed, require api q.")
            return null
        }
        // The block's value, a Uri or null, becomes the method's result, and the blocking copy
        // runs on the given dispatcher rather than on the caller's thread.
        return withContext(dispatcher) {
            try {
                // Only the application context is passed on, so the blocking work does not hold
                // the caller's context.
                val applicationContext = context.applicationContext
                // use closes the input stream whether insertImageInternal returns or throws. A
                // missing file throws here and is caught below.
                FileInputStream(image).use { stream ->
                    insertImageInternal(applicationContext, stream)
                }
            } catch (e: Exception) {
                // Missing files, resolver errors and stream errors all end as this log line plus a
                // null result.
                AppLogger.logger.e(TAG, "insertImage failed, catch exception: ${e.message}")
                null
            }
        }
    }

    /**
     * 插入图片到多媒体数据库
     */
    suspend fun insertImageFromPath(
        context: Context,
        path: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        // The path is not checked for existence here; a missing file surfaces as the caught
        // exception in insertImage.
        return insertImage(context, File(path), dispatcher)
    }

    /**
     * 插入图片到多媒体数据库
     */
    fun insertImageWithCallback(
        context: Context,
        image: File,
        function: ((Uri?) -> Unit)? = null,
    ) {
        // The missing-file case answers at once, on the caller's thread, without starting a
        // coroutine.
        if (!image.exists()) {
            AppLogger.logger.i(TAG, "insertImage failed, image do not exist.")
            function?.invoke(null)
        } else {
            // Launched on Main so the callback runs on the main thread, while insertImage itself
            // switches to IO for the copy. GlobalScope ties the work to no screen's lifetime.
            GlobalScope.launch(Dispatchers.Main) {
                val uri = insertImage(context, image)
                function?.invoke(uri)
            }
        }
    }

    /**
     * 插入图片到多媒体数据库
     */
    fun insertImageFromPathWithCallback(
        context: Context,
        image: String,
        function: ((Uri?) -> Unit)? = null,
    ) {
        insertImageWithCallback(context, File(image), function)
    }

    /**
     * Blocking calls are accepted here because every caller reaches this method through
     * withContext on the given dispatcher.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertImageInternal(context: Context, stream: FileInputStream): Uri? {
        // The images collection on the primary external volume.
        val imageCollectionUri =
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val imageInfo = ContentValues()
        val time: Long = System.currentTimeMillis()
        // The display name is the localized picture_time label, a space, and the current time
        // formatted by DateUtil, followed by .png.
        val fileName = DateUtil.dateFormatBySystemChange(MyApplication.appContext, time)
        val title =
            MyApplication.application.resources.getString(R.string.picture_time) + " " + fileName
        // The entry is always labelled PNG; the source bytes are copied unchanged whatever their
        // format.
        val suffix = ".png"
        val type = "image/png"
        imageInfo.put(MediaStore.Images.Media.DISPLAY_NAME, title + suffix)
        // The file appears under Pictures/Notes on shared storage.
        imageInfo.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Notes")
        imageInfo.put(MediaStore.Images.Media.MIME_TYPE, type)
        imageInfo.put(MediaStore.Images.Media.DATE_TAKEN, time)
        imageInfo.put(MediaStore.Images.Media.DESCRIPTION, "note")
        imageInfo.put(MediaStore.Images.Media.IS_PRIVATE, false)
        imageInfo.put(MediaStore.Images.Media.TITLE, title + suffix)
        // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds. For
        // example, time 1_700_000_123 ms gives 1_700_000 s.
        imageInfo.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
        imageInfo.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000)
        // A pending entry is hidden from other apps until the bytes are written and the flag is
        // cleared below.
        imageInfo.put(MediaStore.Images.Media.IS_PENDING, 1)

        val imageContentResolver = context.contentResolver
        val imageUri = imageContentResolver.insert(imageCollectionUri, imageInfo)
        // On a failed insert this only logs; the null imageUri then falls through to the return.
        if (imageUri == null) {
            AppLogger.logger.d(TAG, "insertImage failed, insert to media store failed.")
        } else {
            // If openOutputStream returns null, no bytes are copied, yet the entry is still
            // switched to not pending below.
            imageContentResolver.openOutputStream(imageUri)?.use { out ->
                stream.copyTo(out)
            }
            // Cleared so the update writes only IS_PENDING and does not resend the other columns.
            imageInfo.clear()
            imageInfo.put(MediaStore.Images.Media.IS_PENDING, 0)
            imageContentResolver.update(imageUri, imageInfo, null, null)
        }
        return imageUri
    }

    /**
     * 插入文件到多媒体数据库（Downloads）
     */
    private suspend fun insertText(
        context: Context,
        text: String,
        file: File,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        // Same Q gate as insertImage, since insertTextInternal also writes IS_PENDING.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppLogger.logger.i(TAG, "insertText failed, require api q.")
            return null
        }
        return withContext(dispatcher) {
            try {
                val applicationContext = context.applicationContext
                // The file is used only for its name; the content comes from text.
                insertTextInternal(applicationContext, text, file)
            } catch (e: Exception) {
                AppLogger.logger.e(TAG, "insertText failed, catch exception: ${e.message}")
                null
            }
        }
    }

    /**
     * 插入文件到多媒体数据库（Downloads）
     */
    fun insertTextWithCallback(
        context: Context,
        text: String,
        path: String,
        function: ((Uri?) -> Unit)? = null,
    ) {
        // Runs on IO, then hops to Main so the callback gets the Uri, or null, on the main thread.
        // There is no existence check because the file only supplies a name.
        GlobalScope.launch(Dispatchers.IO) {
            val uri = insertText(context, text, File(path))
            withContext(Dispatchers.Main) {
                function?.invoke(uri)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertTextInternal(context: Context, text: String, file: File): Uri? {
        // Every ".txt" is removed from the name, for example "memo.txt" becomes "memo" and
        // "a.txt.txt" becomes "a".
        val fileName = file.name.replace(".txt", "")
        // Unlike the other kinds, no RELATIVE_PATH or date columns are set; only the name, type
        // and pending flag.
        val imageInfo = ContentValues()
        imageInfo.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
        imageInfo.put(MediaStore.Downloads.MIME_TYPE, "text/plain")
        imageInfo.put(MediaStore.Downloads.IS_PENDING, 1)

        val textContentResolver = context.contentResolver
        val textUri =
            textContentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, imageInfo)
        if (textUri == null) {
            AppLogger.logger.d(TAG, "insertText failed, insert to media store failed.")
        } else {
            // Kotlin's toByteArray encodes the text as UTF-8.
            textContentResolver.openOutputStream(textUri)?.use { out ->
                out.write(text.toByteArray())
            }
            imageInfo.clear()
            imageInfo.put(MediaStore.Downloads.IS_PENDING, 0)
            textContentResolver.update(textUri, imageInfo, null, null)
        }
        return textUri
    }

    /**
     * Not a coroutine: the whole copy blocks the calling thread.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun copyAttFromUri(uri: Uri, path: String, context: Context) {
        // runCatching turns every failure, including the !! below, into a log entry. The method
        // returns Unit either way, so the caller cannot see whether the copy succeeded.
        runCatching {
            val myCaptureFile = File(path)
            // An existing target is deleted and recreated empty before the copy writes into it.
            if (myCaptureFile.exists()) {
                val deleteResult = myCaptureFile.delete()
                if (deleteResult) {
                    AppLogger.basic.d(TAG, "copyAttFromUri myCaptureFile delete")
                }
                val createResult: Boolean = myCaptureFile.createNewFile()
                if (!createResult) {
                    AppLogger.basic.e(TAG, "copyAttFromUri  createNewFile fail tmpPath = ")
                }
            } else {
                // The cast throws when the path has no parent, for example a bare "a.jpg";
                // runCatching catches that.
                val parent = myCaptureFile.parentFile as File
                if (!parent.exists()) {
                    val result = parent.mkdirs()
                    if (result) {
                        AppLogger.basic.d(TAG, "copyAttFromUri parentFile mkdirs")
                    }
                }
            }
            // openInputStream can return null, and the !! on the next read then throws. At that
            // point the output stream is already open, so the target is left empty.
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            val out = FileOutputStream(myCaptureFile)
            val buffer = ByteArray(BUFFER_SIZE)
            var count: Int
            // read returns -1 at end of stream, and count holds each chunk's size. A 2500-byte
            // source is written as 1024, 1024 and 452 bytes.
            while (inputStream!!.read(buffer).also { count = it } != -1) {
                out.write(buffer, 0, count)
            }
            inputStream.close()
            out.close()
            // Logs the size the copy left on disk.
            ThirdDataStatisticsHelper.thirdLog(
                TAG,
                "",
                "copyAttFromUri file size: ${myCaptureFile.length()}"
            )
        }.onFailure {
            ThirdDataStatisticsHelper.thirdLog(
                TAG,
                "",
                "copyAttFromUri err:${it.message},${path.startsWith("")}"
            )
        }
    }

    /**
     * Prepares a target path the same way copyAttFromUri does, but copies nothing. An existing
     * file becomes an empty one. A missing file is not created; only its parent directories are.
     * Failures are not caught, so the parent cast or createNewFile can throw to the caller.
     */
    fun createFile(path: String) {
        val myCaptureFile = File(path)
        if (myCaptureFile.exists()) {
            val deleteResult = myCaptureFile.delete()
            if (deleteResult) {
                AppLogger.basic.d(TAG, "createFile file delete")
            }
            val createResult: Boolean = myCaptureFile.createNewFile()
            if (!createResult) {
                AppLogger.basic.e(TAG, "createFile fail tmpPath = ")
            }
        } else {
            val parent = myCaptureFile.parentFile as File
            if (!parent.exists()) {
                val result = parent.mkdirs()
                if (result) {
                    AppLogger.basic.d(TAG, "createFile parentFile mkdirs")
                }
            }
        }
    }

    /**
     * Returns the File only when it exists on disk at call time, and null otherwise.
     */
    fun findExistingFile(filePath: String): File? {
        val file = File(filePath)
        return if (file.exists()) {
            file
        } else {
            AppLogger.logger.i(TAG, "file not exist")
            null
        }
    }

    /**
     * 插入音频文件到多媒体数据库
     */
    suspend fun insertAudio(
        context: Context,
        fileName: String?,
        file: File,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppLogger.logger.i(TAG, "insertAudio failed, require api q.")
            return null
        }
        return withContext(dispatcher) {
            try {
                // Logs only whether the path is empty, not the path itself.
                AppLogger.logger.i(TAG, "insertAudio path null? ${file.absolutePath.isNullOrEmpty()}")
                val applicationContext = context.applicationContext
                // The extension string from getFileStrFormat feeds both the display name and the
                // MIME type in insertAudioInternal.
                val suffixName = file.absolutePath.getFileStrFormat()
                FileInputStream(file).use { stream ->
                    insertAudioInternal(applicationContext, fileName, stream, suffixName)
                }
            } catch (e: Exception) {
                AppLogger.logger.e(TAG, "insertAudio failed, catch exception: ${e.message}")
                null
            }
        }
    }

    /**
     * 插入音频文件到多媒体数据库
     */
    suspend fun insertAudioFromPath(
        context: Context,
        path: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        // A null fileName makes insertAudioInternal build its default NOTE-AUDIO name.
        return insertAudio(context, null, File(path), dispatcher)
    }

    /**
     * 插入音频文件到多媒体数据库
     */
    fun insertAudioWithCallback(
        context: Context,
        fileName: String?,
        audio: File,
        function: ((Uri?) -> Unit)? = null,
    ) {
        // Same pattern as insertImageWithCallback: a missing file gets an immediate null,
        // otherwise the result reaches the callback on Main.
        if (!audio.exists()) {
            AppLogger.logger.i(TAG, "insertAudio failed, audio do not exist.")
            function?.invoke(null)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                val uri = insertAudio(context, fileName, audio)
                function?.invoke(uri)
            }
        }
    }

    /**
     * 插入音频文件到多媒体数据库
     */
    fun insertAudioFromPathWithCallback(
        context: Context,
        fileName: String?,
        audio: String,
        function: ((Uri?) -> Unit)? = null,
    ) {
        insertAudioWithCallback(context, fileName, File(audio), function)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertAudioInternal(
        context: Context,
        name: String?,
        stream: FileInputStream,
        suffixName: String?,
    ): Uri? {
        AppLogger.logger.d(TAG, "insertAudioInternal, name：${name.isNullOrBlank()}, fileType=$suffixName")
        // With no name, the display name is NOTE-AUDIO-, the output of sdf, a dot and suffixName.
        // Otherwise the given name is joined with suffixName.
        val newName = if (name.isNullOrEmpty()) {
            "NOTE-AUDIO-${sdf.format(Date())}.$suffixName"
        } else {
            name + "" + suffixName
        }

        // The audio collection on the primary external volume. The file appears under Music/Notes.
        val imageCollectionUri =
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val imageInfo = ContentValues()
        val time: Long = System.currentTimeMillis()
        imageInfo.put(MediaStore.Audio.Media.DISPLAY_NAME, newName)
        imageInfo.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/Notes")
        // The MIME type is "audio/" plus the suffix as given; a suffixName of m4a would give
        // audio/m4a.
        imageInfo.put(MediaStore.Audio.Media.MIME_TYPE, "audio/$suffixName")
        imageInfo.put(MediaStore.Audio.Media.DATE_TAKEN, time)
        imageInfo.put(MediaStore.Audio.Media.TITLE, newName)
        imageInfo.put(MediaStore.Audio.Media.DATE_ADDED, time / 1000)
        imageInfo.put(MediaStore.Audio.Media.DATE_MODIFIED, time / 1000)
        imageInfo.put(MediaStore.Audio.Media.IS_PENDING, 1)

        val imageContentResolver = context.contentResolver
        val imageUri = imageContentResolver.insert(imageCollectionUri, imageInfo)
        // Unlike insertImageInternal, a failed insert returns right away instead of falling
        // through.
        if (imageUri == null) {
            AppLogger.logger.d(TAG, "insertAudio failed, insert to media store failed.")
            return null
        } else {
            imageContentResolver.openOutputStream(imageUri)?.use { out ->
                stream.copyTo(out)
            }
            imageInfo.clear()
            imageInfo.put(MediaStore.Audio.Media.IS_PENDING, 0)
            imageContentResolver.update(imageUri, imageInfo, null, null)
        }
        AppLogger.logger.d(TAG, "insertAudio end")
        return imageUri
    }

    /**
     * 插入文件文件到多媒体数据库
     */
    suspend fun insertFile(
        context: Context,
        fileName: String?,
        file: File,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppLogger.logger.i(TAG, "insertFile failed, require api q.")
            return null
        }
        // Same flow as insertAudio, but the row goes into the generic Files collection.
        return withContext(dispatcher) {
            try {
                val applicationContext = context.applicationContext
                val suffixName = file.absolutePath.getFileStrFormat()
                FileInputStream(file).use { stream ->
                    insertFileInternal(applicationContext, fileName, stream, suffixName)
                }
            } catch (e: Exception) {
                AppLogger.logger.e(TAG, "insertFile failed, catch exception: ${e.message}")
                null
            }
        }
    }

    /**
     * 插入文件到多媒体数据库
     */
    fun insertFileWithCallback(
        context: Context,
        fileName: String?,
        file: File,
        function: ((Uri?) -> Unit)? = null,
    ) {
        // A missing file gets an immediate null; otherwise insertFile runs and its Uri reaches the
        // callback on Main.
        if (!file.exists()) {
            AppLogger.logger.i(TAG, "insertFile failed, audio do not exist.")
            function?.invoke(null)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                val uri = insertFile(context, fileName, file)
                function?.invoke(uri)
            }
        }
    }

    /**
     * 插入文件到多媒体数据库
     */
    fun insertFileFromPathWithCallback(
        context: Context,
        fileName: String?,
        audio: String,
        function: ((Uri?) -> Unit)? = null,
    ) {
        insertFileWithCallback(context, fileName, File(audio), function)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertFileInternal(
        context: Context,
        name: String?,
        stream: FileInputStream,
        suffixName: String?,
    ): Uri? {
        AppLogger.logger.d(TAG, "insertFileInternal, name：${name.isNullOrBlank()}, fileType=$suffixName")
        // A given name is used unchanged, with no suffix added. Without a name, the default is
        // built like the audio one with a NOTE-FILE- prefix.
        val newName = if (name.isNullOrEmpty()) {
            "NOTE-FILE-${sdf.format(Date())}.$suffixName"
        } else {
            name
        }
        // The MIME type is looked up from the name argument, not from newName.
        val mimeType = MimeTypeUtils.getMimeTypeFromName(name)

        val imageCollectionUri =
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val imageInfo = ContentValues()
        val time: Long = System.currentTimeMillis()
        imageInfo.put(MediaStore.Files.FileColumns.DISPLAY_NAME, newName)
        // The file appears under Documents/Notes on shared storage.
        imageInfo.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/Notes")
        imageInfo.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
        imageInfo.put(MediaStore.Files.FileColumns.DATE_TAKEN, time)
        imageInfo.put(MediaStore.Files.FileColumns.TITLE, newName)
        imageInfo.put(MediaStore.Files.FileColumns.DATE_ADDED, time / 1000)
        imageInfo.put(MediaStore.Files.FileColumns.DATE_MODIFIED, time / 1000)
        imageInfo.put(MediaStore.Files.FileColumns.IS_PENDING, 1)

        val imageContentResolver = context.contentResolver
        val imageUri = imageContentResolver.insert(imageCollectionUri, imageInfo)
        if (imageUri == null) {
            AppLogger.logger.d(TAG, "insertFile failed, insert to media store failed.")
            return null
        } else {
            // The copy and pending-flag steps are the same as for images and audio.
            imageContentResolver.openOutputStream(imageUri)?.use { out ->
                stream.copyTo(out)
            }
            imageInfo.clear()
            imageInfo.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
            imageContentResolver.update(imageUri, imageInfo, null, null)
        }
        AppLogger.logger.d(TAG, "insertFile end")
        return imageUri
    }
}
