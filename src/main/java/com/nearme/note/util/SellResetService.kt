package com.nearme.note.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.oplus.migrate.retailmode.RetailModeInsertTask
import java.util.concurrent.Executors

/**
 * Started by the system when the phone enters (or leaves) retail mode. Mode 0 writes the sample
 * notes once; the task runs off the main thread and the service stops when it is done.
 */
class SellResetService : Service() {
    /**
     * One thread: tasks from several starts run one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra means MODE_INSERT.
        val mode = intent?.getIntExtra(EXTRA_MODE, MODE_INSERT) ?: MODE_INSERT
        val prefs = getSharedPreferences("migrate_pref", Context.MODE_PRIVATE)
        // Only the insert is skipped once the flag is set; other modes always run.
        if (mode == MODE_INSERT && prefs.getBoolean("is_retail_mode_has_insert", false)) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        executor.execute {
            try {
                RetailModeInsertTask(applicationContext, mode).run()
            } finally {
                // In finally so that a throwing task still stops; stopSelf(startId) does nothing
                // while a later start is pending.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MODE = "mode"
        const val MODE_INSERT = 0
    }
}
