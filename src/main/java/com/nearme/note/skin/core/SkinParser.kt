/*
 * Turns skin JSON into a Skin object, reads a skin file as text, and extracts a zip archive into a
 * folder. Extraction walks every entry and works out where it would land. It rejects any entry
 * whose canonical path leaves the target folder, creates parent folders, and copies file entries
 * in 1 KB chunks. A rejected entry aborts the walk with an IOException, and the entries before it
 * stay written.
 */
package com.nearme.note.skin.core

import android.os.Build
import com.google.gson.Gson
import com.nearme.note.activity.edit.ErrorLogHelper
import com.nearme.note.skin.bean.Skin
import com.oplus.note.logger.AppLogger
import dalvik.system.ZipPathValidator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class SkinParser {

    companion object {
        const val TAG = "SkinParser"
    }

    /**
     * Malformed JSON is logged and yields null instead of throwing, so callers must handle a null
     * Skin.
     */
    fun parser(content: String?): Skin? {
        return try {
            Gson().fromJson(content, Skin::class.java)
        } catch (e: Exception) {
            ErrorLogHelper.logError("parser : ", e.message, AppLogger.DETAIL, TAG)
            null
        }
    }

    /**
     * Reads the whole file with Kotlin's default UTF-8 charset, and a missing file throws.
     */
    fun readSkin(file: String): String {
        return File(file).readText()
    }

    /**
     * 解压文件 示例：unZipFile("old.zip", "./")
     * @param zipPath 解压文件名 full name
     * @param descDir 解压到目录
     */
    @Throws(IOException::class)
    fun unZipFile(zipPath: String, descDir: String) {
        unZipFile(File(zipPath), descDir)
    }

    /**
     * 解压文件 示例：unZipFile(new File("old.zip"), "./")
     * @param zipFile 解压文件
     * @param descDir 解压到目录
     */
    @Throws(IOException::class)
    fun unZipFile(zipFile: File, descDir: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // disable the system zip entry path validation
            ZipPathValidator.clearCallback()
        }

        val zf = ZipFile(zipFile)
        // The canonical form resolves '..' and symbolic links, so it is comparable with the
        // canonical entry paths checked below.
        val basePath = File(descDir + File.separator).canonicalPath
        val entries: Enumeration<*> = zf.entries()
        while (entries.hasMoreElements()) {
            val entry: ZipEntry = entries.nextElement() as ZipEntry
            val zipEntryName: String = entry.name

            //解压后的文件路径
            val outPath = descDir + File.separator + zipEntryName
            if (!isInsideDir(basePath, File(outPath).canonicalPath)) {
                throw IOException("Invalid zip entry: $zipEntryName")
            }
            val `in`: InputStream = zf.getInputStream(entry)
            // Everything before the last '/' is the entry's parent folder. For a folder entry such
            // as 'img/' it is the folder itself, which mkdirs creates before the isDirectory check
            // skips it.
            val fileDir = outPath.substring(0, outPath.lastIndexOf('/'))
            val fileEntry = File(fileDir)
            if (!fileEntry.exists()) {
                fileEntry.mkdirs()
            }
            if (File(outPath).isDirectory) {
                continue
            }
            val out = FileOutputStream(outPath)
            val buf1 = ByteArray(1024)
            var len: Int
            while ((`in`.read(buf1).also { len = it }) > 0) {
                out.write(buf1, 0, len)
            }
            `in`.close()
            out.close()
        }
    }

    private fun isInsideDir(basePath: String, targetPath: String): Boolean {
        // Appending the separator stops a sibling such as /data/skin2 from passing as inside
        // /data/skin, while the base itself still matches exactly.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

}
