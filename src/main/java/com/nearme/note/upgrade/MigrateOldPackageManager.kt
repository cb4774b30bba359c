package com.nearme.note.upgrade

import android.content.Context
import com.nearme.note.db.NotesProvider
import java.io.File

/**
 * The move of the data of the app's old package: a move is due while the backup folder of the old
 * package's databases is there.
 */
object MigrateOldPackageManager {
    fun shouldMigrate(context: Context?): Boolean {
        context ?: return false
        // DB_BACKUP_FOLDER is appended to the data dir as it is, so it must start with a path
        // separator.
        return File(context.applicationInfo.dataDir + NotesProvider.DB_BACKUP_FOLDER).exists()
    }
}
