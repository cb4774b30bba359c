/*
 * Runs collection work as a foreground service. onCreate registers a high-importance notification
 * channel and promotes the service with an empty notification. Each onStartCommand reads the note
 * id, shared URL, retry flag and package name from the Intent and launches collectShare on the IO
 * dispatcher. The system is not asked to restart the service after it is killed, and onDestroy
 * clears the shared AIGCCollectManager singleton.
 */
package com.nearme.note.thirdlog.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import com.coloros.note.R
import com.nearme.note.thirdlog.AIGCCollectManager
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AICollectService : LifecycleService() {

    /**
     * Intent extra keys that callers must use when starting this service; string extras that are
     * missing are read as empty strings.
     */
    companion object {
        const val TAG = "AICollectService"

        const val NOTIFICATION_CHANNEL_ID = "NoteCollectReceiveProcess"
        const val NOTE_ID = "note_id"
        const val SHARED_URL = "share_url"
        const val ISRETRY = "is_retry"
        const val PACKAGENAME = "package_name"
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            this.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        manager.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
            .build()
        // The service is promoted in onCreate, before any command is handled, so a foreground
        // start is satisfied even when the Intent turns out to be null; 1 is the notification id.
        startForeground(1, notification)
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        AppLogger.DEFAULT.info(TAG, "onTimeout")
        super.onTimeout(startId, fgsType)
        // Runs when the system's time limit for this foreground service type is reached; the
        // service stops itself here instead of continuing.
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onDestroy")
        AIGCCollectManager.getInstance().clearManager()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onStartCommand")
        super.onStartCommand(intent, flags, startId)

        // A null Intent ends the service without starting any work.
        intent ?: run {
            stopSelf()
            return START_NOT_STICKY
        }

        val noteId = intent.getStringExtra(NOTE_ID).orEmpty()
        val shareUrl = intent.getStringExtra(SHARED_URL).orEmpty()
        val isRetry = intent.getBooleanExtra(ISRETRY, false)
        val packageName = intent.getStringExtra(PACKAGENAME).orEmpty()
        // A new scope is created for each command, so each start runs its own coroutine, separate
        // from the service's lifecycle scope.
        CoroutineScope(Dispatchers.IO).launch {
            collectShare(isRetry, this@AICollectService, noteId, shareUrl, packageName)
        }

        return START_NOT_STICKY
    }
}
