package com.oplus.note.downloader.core

import android.content.Context
import com.oplus.note.downloader.api.ParaStyleProvider
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Keeps the downloaded paragraph-style fonts in the app's files, one folder per device kind.
 */
class DownloaderManager private constructor(private val context: Context) : ParaStyleProvider {

    /**
     * A cold flow: the folder is read again on each collect, and one list is emitted.
     */
    override fun getDownloadedFontFiles(type: String): Flow<List<String>> = flow {
        val folder = File(File(context.filesDir, FONT_FOLDER), type)
        // A missing folder (listFiles gives null) yields an empty list. Only plain files are kept,
        // sorted by absolute path.
        emit(folder.listFiles()?.filter { it.isFile }?.map { it.absolutePath }?.sorted() ?: emptyList())
    }

    companion object {
        private const val FONT_FOLDER = "para_style_fonts"

        @Volatile
        private var instance: DownloaderManager? = null

        @JvmStatic
        fun getInstance(context: Context): DownloaderManager =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two first callers don't build two managers.
                // The application context keeps no activity alive.
                instance ?: DownloaderManager(context.applicationContext).also { instance = it }
            }
    }
}
