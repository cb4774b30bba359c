package com.nearme.note.upgrade

import android.content.Context
import com.nearme.note.db.NotesProvider
import java.io.File

/**
 * The move of the data of the app's old package. A move is due while the backup folder of the old
 * package's databases is there; listeners hear when it is done.
 */
object MigrateOldPackageManager {

    fun interface OnMigrateFinishedListener {
        fun onFinished(success: Boolean)
    }

    private val listeners = mutableListOf<OnMigrateFinishedListener>()
    private var finished = false

    fun shouldMigrate(context: Context?): Boolean {
        context ?: return false
        return File(context.applicationInfo.dataDir + NotesProvider.DB_BACKUP_FOLDER).exists()
    }

    /** Tells [listener] when the move is done, at once when it is done already. */
    @JvmStatic
    fun addOnMigrateFinishedListenerWithDialog(context: Context?, listener: OnMigrateFinishedListener) {
        if (finished || !shouldMigrate(context)) {
            listener.onFinished(true)
        } else {
            synchronized(listeners) { listeners.add(listener) }
        }
    }

    /** The move is over: the waiting listeners hear the result. */
    @JvmStatic
    fun notifyMigrateFinished(success: Boolean) {
        finished = true
        val toNotify = synchronized(listeners) { listeners.toList().also { listeners.clear() } }
        toNotify.forEach { it.onFinished(success) }
    }
}
