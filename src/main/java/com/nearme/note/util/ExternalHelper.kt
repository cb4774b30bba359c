/*
 * Opens an external app at the folder that holds a given kind of content, using folders named
 * Notes under the standard shared-storage directories. jumpToFileManager picks a route by TYPE.
 * Images go to an implicit image viewer, and videos go to the launcher intent of an installed
 * gallery package. The other kinds go to jumpToFileManagerInternal with a directory under external
 * storage. That method tries two file-manager packages in turn and, if neither starts, calls
 * jumpToDocumentsUI, which builds a content URI for the same relative folder and opens the system
 * document picker.
 */
package com.nearme.note.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.appsearch.app.e
import androidx.core.content.res.c
import com.nearme.note.activity.edit.EditExceptionLogger
import com.oplus.note.logger.LoggerTags
import java.io.File

object ExternalHelper {
    private const val TAG = "ExternalHelper"

    /**
     * Kind of content to browse. Each value maps to its own folder in jumpToDocumentsUI, while
     * jumpToFileManager sends IMG and VIDEO to gallery apps instead.
     */
    enum class TYPE {
        IMG,
        AUDIO,
        TXT,
        WORD,
        DOCUMENT,
        VIDEO,
    }

    /**
     * Custom action sent to both file-manager packages tried below, with EXTRA_CURRENT_DIR
     * carrying the absolute directory to open.
     */
    private const val ACTION_BROWSER_FILE = "oplus.intent.action.filemanager.BROWSER_FILE"
    private const val EXTRA_CURRENT_DIR = "CurrentDir"

    private const val TYPE_ALL = "*/*"

    // documents
    private const val URI_DOCUMENTS =
        "content://com.android.externalstorage.documents/document/primary:"
    private const val NOTE = "Notes"
    /**
     * Relative paths under the primary volume, built from the platform's standard directory names.
     * TXT uses the Downloads root itself while the others add a Notes subfolder, so WORD becomes
     * Download/Notes.
     */
    private val PATH_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS + "/" + NOTE
    private val PATH_DOWNLOADS_TXT = Environment.DIRECTORY_DOWNLOADS
    private val PATH_DOWNLOADS_WORD = Environment.DIRECTORY_DOWNLOADS + "/" + NOTE
    private val PATH_MOVIES = Environment.DIRECTORY_MOVIES + "/" + NOTE
    private val PATH_DOCUMENTS_AUDIO = Environment.DIRECTORY_MUSIC + "/" + NOTE
    private val PATH_DOCUMENTS_IMG = Environment.DIRECTORY_PICTURES + "/" + NOTE

    /**
     * Only AUDIO, TXT, WORD and DOCUMENT reach the file-manager chain. Their directory is the
     * external storage root plus the relative path, such as <root>/Documents/Notes for DOCUMENT.
     */
    fun jumpToFileManager(context: Context, type: TYPE) {
        when (type) {
            TYPE.IMG -> jumpGallery(context)
            TYPE.AUDIO -> jumpToFileManagerInternal(
                context,
                File(Environment.getExternalStorageDirectory(), PATH_DOCUMENTS_AUDIO),
                type,
            )
            TYPE.TXT -> jumpToFileManagerInternal(
                context,
                File(Environment.getExternalStorageDirectory(), PATH_DOWNLOADS_TXT),
                type,
            )
            TYPE.WORD -> jumpToFileManagerInternal(
                context,
                File(Environment.getExternalStorageDirectory(), PATH_DOWNLOADS_WORD),
                type,
            )
            TYPE.DOCUMENT -> jumpToFileManagerInternal(
                context,
                File(Environment.getExternalStorageDirectory(), PATH_DOCUMENTS),
                type,
            )
            TYPE.VIDEO -> jumpToGallery(context)
        }
    }

    // Tries the ColorOS file manager, then the OnePlus one, and falls back to DocumentsUI
    private fun jumpToFileManagerInternal(context: Context, dir: File, type: TYPE) {
        // Each attempt is wrapped in runCatching, so a package that cannot be started
        // (startActivity throws when no activity matches) moves on to the next candidate instead
        // of crashing.
        runCatching {
            val intent =
                Intent(ACTION_BROWSER_FILE).apply {
                    setPackage("com.coloros.filemanager")
                    // NEW_TASK lets the start work when the context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(EXTRA_CURRENT_DIR, dir.absolutePath)
                }
            context.startActivity(intent)
            LoggerTags.appDefault.log(3, TAG, "jumpToFileManager use coloros")
        }.onFailure {
            e.d("jumpToFileManager coloros err:", it, LoggerTags.appDefault, TAG)
            runCatching {
                val intent =
                    Intent(ACTION_BROWSER_FILE).apply {
                        setPackage("com.ixlalor.filemanager")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(EXTRA_CURRENT_DIR, dir.absolutePath)
                    }
                context.startActivity(intent)
                LoggerTags.appDefault.log(3, TAG, "jumpToFileManager use oplus")
            }.onFailure {
                e.d("jumpToFileManager oplus err:", it, LoggerTags.appDefault, TAG)
                LoggerTags.appDefault.log(3, TAG, "jumpToFileManager use DocumentsUI")
                // Last resort: the type is mapped to its relative path again there, since the
                // document picker takes a URI rather than the File used above.
                jumpToDocumentsUI(context, type)
            }
        }
    }

    fun jumpToDocumentsUI(context: Context, type: TYPE) {
        val path =
            when (type) {
                TYPE.IMG -> PATH_DOCUMENTS_IMG
                TYPE.AUDIO -> PATH_DOCUMENTS_AUDIO
                TYPE.TXT -> PATH_DOWNLOADS_TXT
                TYPE.WORD -> PATH_DOWNLOADS_WORD
                TYPE.DOCUMENT -> PATH_DOCUMENTS
                TYPE.VIDEO -> PATH_MOVIES
            }
        // The relative path is appended after the primary: prefix (for example, TXT appends
        // Download), and the picker opens at that folder.
        val uri = Uri.parse("${URI_DOCUMENTS}$path")
        try {
            val intent =
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    setType(TYPE_ALL)
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            context.startActivity(intent)
        } catch (e: Exception) {
            EditExceptionLogger.logError("jumpToDocumentsUI err:", e, LoggerTags.appDefault, TAG)
        }
    }

    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun jumpGallery(context: Context) {
        val intent =
            Intent().apply {
                action = Intent.ACTION_VIEW
                type = "image/*"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            EditExceptionLogger.logError("jumpGallery err:", e, LoggerTags.appDefault, TAG)
        }
    }

    /**
     * Checks two gallery packages in a fixed order and starts the launcher intent of the first one
     * that passes both checks; if none passes, nothing is started.
     */
    fun jumpToGallery(context: Context) {
        val packages = listOf(
            "com.coloros.gallery3d",
            "com.ixlalor.gallery"
        )
        // first gallery package that passes both package checks
        val availablePackage = packages.firstOrNull { pkg ->
            c.isPackageInstalled(context, pkg) && !c.isPackageDisabled(context, pkg)
        }
        if (availablePackage != null) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(availablePackage)
            runCatching {
                context.startActivity(launchIntent)
            }.onFailure {
                e.d("jumpToGallery err:", it, LoggerTags.appDefault, TAG)
            }
        }
    }
}
