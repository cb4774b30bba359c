package com.oplus.note.downloader.api

import com.nearme.note.MyApplication
import com.oplus.note.downloader.core.DownloaderManager
import kotlinx.coroutines.flow.Flow

/**
 * The fonts of the paragraph styles that have been downloaded to this device.
 */
interface ParaStyleProvider {
    /** The paths of the font files downloaded for the device kind [type] ("common", "tablet", "foldScreen"). */
    fun getDownloadedFontFiles(type: String): Flow<List<String>>

    companion object {
        // Always the shared manager built on the application context, so callers need no Context
        // of their own.
        @JvmStatic
        fun getManager(): ParaStyleProvider = DownloaderManager.getInstance(MyApplication.appContext)
    }
}
