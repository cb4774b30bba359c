/*
 * Copies a file on a coroutine dispatcher, by File or by path string, and logs any failure and
 * returns null instead of throwing.
 */
package com.oplus.note.lang

import com.oplus.note.logger.AppLogger
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val TAG = "FileHelper"

suspend fun File.copy(
    target: File,
    overwrite: Boolean = false,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
): File? = withContext(dispatcher) {
    try {
        // With overwrite false, an existing target makes copyTo throw, so this yields null.
        copyTo(target, overwrite)
    } catch (throwable: Throwable) {
        AppLogger.logger.d(TAG,"copy file failed.",throwable)
        null
    }
}

suspend fun String.copy(
    target: String,
    overwrite: Boolean = false,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
): String? = withContext(dispatcher) {
    try {
        // Succeeds with the copied target's absolute path.
        File(this@copy).copyTo(File(target), overwrite).absolutePath
    } catch (throwable: Throwable) {
        AppLogger.logger.d(TAG,"copy file failed.",throwable)
        null
    }
}
