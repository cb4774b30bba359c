/*
 * Moves notes from an XML file kept beside the app's files directory into the note database.
 * moveData runs on the IO dispatcher. It first checks that the file exists, then parses it into
 * entities, converts them to NoteInfo and stores each one. It reports progress to a
 * MoveStateListener on the main dispatcher. When the import succeeds, it deletes the file and the
 * converter's data directory. Any exception is reported through onFailed and then rethrown, so the
 * calling coroutine also fails.
 */
package com.ixlalor.helper

import android.text.TextUtils
import bk.AppLogger
import com.nearme.note.MyApplication
import com.nearme.note.data.NoteInfo
import com.nearme.note.db.NoteInfoDBUtil
import com.nearme.note.util.AppExecutors
import com.nearme.note.util.FileUtil
import com.ixlalor.entity.OneplusNoteEntity
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OnePlusMoveDataHelper {
    const val TAG: String = "OnePlusMoveDataHelper"

    /**
     * Built again on each read, from the parent of filesDir plus a fixed file name.
     */
    private val noteXmlPath: String
        get() {
            val sb: StringBuilder = StringBuilder()
            sb.append(MyApplication.Companion.appContext.filesDir.parent)
            sb.append("/OnePlusNote.xml")
            return sb.toString()
        }

    suspend fun moveData(listener: MoveStateListener) {
        withContext(Dispatchers.IO) {
            try {
                val s: String = TAG
                val logger = AppLogger.DEFAULT
                var sb: StringBuilder = StringBuilder()
                sb.append("one plus data path:")
                sb.append(noteXmlPath)
                logger.d(s, sb.toString())
                if (TextUtils.isEmpty(noteXmlPath)) {
                    logger.d(TAG, "path is empty")
                    withContext(Dispatchers.Main) { listener.onNoData() }
                } else if (!File(noteXmlPath).exists()) {
                    logger.d(TAG, "no data")
                    withContext(Dispatchers.Main) { listener.onNoData() }
                } else {
                    logger.d(TAG, "start move one plus data")
                    withContext(Dispatchers.Main) { listener.onStart() }
                    // Deleting only after every note is stored means a throw here leaves the file
                    // and directory in place for a later call.
                    startMoveData(noteXmlPath)
                    AppLogger.DEFAULT.d(TAG, "move one plus data success")
                    FileUtil.deleteFile(noteXmlPath)
                    FileUtil.deleteDirectory(File(OneplusNoteConverter.getDataDirPath()))
                    withContext(Dispatchers.Main) { listener.onSuccess() }
                }
            } catch (ex: Exception) {
                val logger1 = AppLogger.DEFAULT
                val str: String = TAG
                val sb = StringBuilder()
                sb.append("move one plus data failed:")
                sb.append(ex.message)
                logger1.d(str, sb.toString())
                withContext(Dispatchers.Main) { listener.onFailed(ex) }
                // Rethrown after notifying, so the caller sees the failure as well as the
                // listener.
                throw ex
            }
        }
    }

    private fun parseXml(path: String): List<OneplusNoteEntity> {
        // use closes the stream even when parsing throws.
        return FileInputStream(path).use { inputStream ->
            OneplusNoteXmlParser.parse(inputStream)
        }
    }

    private fun runOnMainThread(runnable: Runnable) {
        AppExecutors.getInstance().executeOnMainThread(runnable)
    }

    private fun startMoveData(dataPath: String) {
        val logger = AppLogger.DEFAULT
        val str = "OnePlusMoveDataHelper"
        logger.d(str, "start move one plus data")
        // Notes are written one by one, so a failure partway leaves the earlier notes stored.
        convertNoteInfo(parseXml(dataPath)).forEach { info ->
            NoteInfoDBUtil.insertOrUpdateNote(info)
        }
        AppLogger.DEFAULT.d(str, "end   move one plus data")
    }

    private fun convertNoteInfo(sourceList: List<OneplusNoteEntity>): List<NoteInfo> {
        return OneplusNoteConverter.convert(sourceList)
    }

    /**
     * moveData calls these on the main dispatcher. onStart comes before the import, and onFailed
     * can follow onStart when the import throws.
     */
    interface MoveStateListener {
        fun onNoData()

        fun onStart()

        fun onSuccess()

        fun onFailed(e: Exception)
    }
}
