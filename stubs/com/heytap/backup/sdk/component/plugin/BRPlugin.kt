// Stand-in for the vendor backup-and-restore SDK (outside code, not served): the base of backup and
// restore plugins. The host creates the plugin, then calls onPrepare, the work step, and onDestroy;
// files of the backup are reached through getFileDescriptor.
package com.heytap.backup.sdk.component.plugin

import android.content.Context
import android.os.Bundle
import com.heytap.backup.sdk.common.host.BREngineConfig
import com.heytap.backup.sdk.component.BRPluginHandler
import java.io.File
import java.io.FileDescriptor
import java.io.RandomAccessFile

abstract class BRPlugin {
    lateinit var context: Context
        private set
    private val openFiles = mutableListOf<RandomAccessFile>()

    open fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        this.context = context
    }

    /**
     * A descriptor of the file at [path]. A backup gets it opened for writing, made if missing; a restore
     * gets it opened for reading, or null when the backup doesn't hold the file.
     */
    fun getFileDescriptor(path: String): FileDescriptor? {
        val restore = this is RestorePlugin
        if (restore && !File(path).isFile) return null
        File(path).parentFile?.mkdirs()
        val file = RandomAccessFile(path, if (restore) "r" else "rw")
        synchronized(openFiles) { openFiles.add(file) }
        return file.fd
    }

    /** Closes the files that the plugin opened; the host calls it when the plugin is done. */
    fun closeFiles() {
        synchronized(openFiles) {
            openFiles.forEach { it.close() }
            openFiles.clear()
        }
    }

    abstract fun onPrepare(bundle: Bundle): Bundle?
    abstract fun onPreview(bundle: Bundle): Bundle?
    abstract fun onPause(bundle: Bundle)
    abstract fun onContinue(bundle: Bundle)
    abstract fun onCancel(bundle: Bundle)
    abstract fun onDestroy(bundle: Bundle): Bundle
}

abstract class BackupPlugin : BRPlugin() {
    abstract fun onBackup(bundle: Bundle)
}

abstract class RestorePlugin : BRPlugin() {
    abstract fun onRestore(bundle: Bundle)
}
