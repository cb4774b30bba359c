// Stand-in for the vendor backup-and-restore SDK (outside code, not served): the service that the
// backup host binds. The plugin classes are named in the service's meta-data; the binder runs a
// plugin through its steps for a backup or a restore and hands back its result bundle. The host app
// itself is not rebuilt, so the binder serves callers in the same process.
package com.heytap.backup.sdk.component

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.heytap.backup.sdk.common.host.BREngineConfig
import com.heytap.backup.sdk.component.plugin.BRPlugin
import com.heytap.backup.sdk.component.plugin.BackupPlugin
import com.heytap.backup.sdk.component.plugin.RestorePlugin

open class BRPluginService : Service() {

    inner class PluginBinder : Binder() {
        fun backup(config: BREngineConfig): Bundle {
            val plugin = newPlugin(META_BACKUP_PLUGIN) as BackupPlugin
            return run(plugin, config) { plugin.onBackup(it) }
        }

        fun restore(config: BREngineConfig): Bundle {
            val plugin = newPlugin(META_RESTORE_PLUGIN) as RestorePlugin
            return run(plugin, config) { plugin.onRestore(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder = PluginBinder()

    private fun newPlugin(key: String): BRPlugin {
        val info = packageManager.getServiceInfo(ComponentName(this, javaClass), PackageManager.GET_META_DATA)
        val className = info.metaData?.getString(key) ?: throw IllegalStateException("no $key in the manifest")
        return Class.forName(className).getDeclaredConstructor().newInstance() as BRPlugin
    }

    private fun run(plugin: BRPlugin, config: BREngineConfig, work: (Bundle) -> Unit): Bundle {
        plugin.onCreate(applicationContext, BRPluginHandler(), config)
        try {
            plugin.onPrepare(Bundle())
            work(Bundle())
            return plugin.onDestroy(Bundle())
        } finally {
            plugin.closeFiles()
        }
    }

    companion object {
        const val META_BACKUP_PLUGIN = "com.heytap.backup.plugin.backup"
        const val META_RESTORE_PLUGIN = "com.heytap.backup.plugin.restore"
    }
}
