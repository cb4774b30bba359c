/*
 * Builds the note storage paths as lazily computed strings and finds PNG files. Each lazy path
 * keeps the value from its first read, and paths under the files directory need appContext to be
 * set first. The prefix search resolves directories against the files directory and returns a
 * relative path, while the timestamp search returns an absolute path. Both log errors and return
 * null instead of throwing.
 */
package com.nearme.note.util

import android.content.Context
import android.os.Environment
import com.oplus.note.logger.AppLogger
import java.io.File
import java.io.FileFilter

object FileUtilKt {
    const val TAG = "FileUtilKt"
    private const val NOTES_FOLDER = "Notes"
    /**
     * This must be assigned before sNotePath or any path built from it is first read, or that read
     * throws.
     */
    lateinit var appContext: Context

    val sSdcard: String by lazy { Environment.getExternalStorageDirectory().path }
    val sOldNoteRootPath: String by lazy { sSdcard + File.separator + ".Notes" + File.separator }
    val sOldNotePath: String by lazy { sOldNoteRootPath + "default" + File.separator }
    val sNotePath: String by lazy { appContext.filesDir.path }
    val sRootPath: String by lazy { sNotePath + File.separator + ".Notes" + File.separator }
    val sSharePicDir: String by lazy { appContext.externalCacheDir?.path + File.separator + "share_note" + File.separator }
    val sNoteDir: String by lazy { sNotePath + File.separator + NOTES_FOLDER + File.separator }
    val sDownloadDir: String by lazy { sNoteDir + "download" + File.separator }
    val sCacheDir: String by lazy { sNoteDir + ".Cache" + File.separator }
    val sNewTrdNoteDir: String by lazy {sSdcard + File.separator + ".Notes"}

    /**
     * 查找文件夹中是否存在以prefix开头的PNG文件
     * @param directory 要搜索的目录路径
     * @param prefix 前缀名
     * @return 如果找到以prefix开头的PNG文件，返回文件路径（相对于应用files目录），否则返回null
     */
    @JvmStatic
    fun findFirstPngFileWithPrefix(directory: String, prefix: String): String? {
        //获取根目录，判断传入的路径是否包含绝对路径
        val fileRootPath = getFileRootPath() ?: return null
        // No separator is inserted, so a relative directory must start with one: with root
        // /data/files and directory /Notes/a, the input becomes /data/files/Notes/a.
        val input = if (directory.startsWith(fileRootPath)) {
            directory
        } else {
            fileRootPath + directory
        }
        // When several files match, listFiles gives them in no fixed order; the root is stripped
        // from the match, turning /data/files/Notes/a/p1.png into /Notes/a/p1.png.
        return try {
            val file = File(input)
            if (!file.exists() || !file.isDirectory) return null
            //查找以传入参数开头且以.png结尾的文件
            file.listFiles(FileFilter { f ->
                f.isFile && f.name.startsWith(prefix) && f.name.endsWith(".png", true)
            })?.firstOrNull()?.absolutePath
                ?.removePrefix(fileRootPath)
        } catch (e: Throwable) {
            AppLogger.DEFAULT.error(TAG, "Error finding PNG file with prefix '$prefix' in directory '$directory': ${e.message}")
            null
        }
    }

    /**
     * 查找文件所在文件夹中是否存在以"文件名_数字.png"命名的PNG文件
     *
     * @param originalPath 要搜索的文件
     * @return 如果找到匹配的PNG文件，返回文件绝对路径 否则返回null
     */
    @JvmStatic
    fun findFirstPngFileWithTimestamp(originalPath: String): String? {
        return try {
            val file = File(originalPath)
            val parent = file.parent ?: return null
            // For /d/img.jpg the prefix is img, so img_17.png matches, but img.png, img_a.png and
            // img_1.PNG do not.
            val prefix = file.nameWithoutExtension
            val dir = File(parent)
            return if (!dir.exists() || !dir.isDirectory) return null
            else dir.listFiles(FileFilter { f ->
                f.isFile && f.name.startsWith(prefix) &&
                    Regex(Regex.escape(prefix) + "_\\d+\\.png").matches(f.name)
            })?.firstOrNull()?.absolutePath
        } catch (e: Throwable) {
            AppLogger.DEFAULT.error(TAG, "Error finding PNG file with timestamp for '$originalPath': ${e.message}")
            null
        }

    }


    @JvmStatic
    private fun getFileRootPath(): String? {
        // appContext 可能尚未初始化
        return try {
            // Reading appContext before it is assigned throws, and catching that here lets callers
            // get null.
            appContext.filesDir?.absolutePath
        } catch (e: UninitializedPropertyAccessException) {
            AppLogger.DEFAULT.error(TAG, "appContext did not initialized. error: ${e.message}")
            null
        }
    }
}
