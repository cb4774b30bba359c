/*
 * Shares a note as H5 from a foreground service. onCreate promotes the service, and each start
 * Intent supplies a note string and a lifecycle id. shareAsH5 is then run on that string in one
 * IO-backed scope held as a field, so coroutines from every command share it and onDestroy cancels
 * any that are still running. If creating the channel or calling startForeground throws, the error
 * is logged and the service stops itself.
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
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NoteH5ShareService : LifecycleService(){

    companion object {
        const val TAG = "NoteH5ShareService"
        const val NOTIFICATION_CHANNEL_ID = "NoteCollectReceiveProcess"
        const val NOTE_ID = "note_id"
        const val LIFECYCLE_ID = "lifecycleId"

    }
    /**
     * Shared by all start commands and cancelled in onDestroy, so work launched here does not
     * outlive the service.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // Catches every Throwable, so a failed promotion ends the service instead of crashing the
        // process.
        try {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                this.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            manager.createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
                .build()
            startForeground(1, notification)
        } catch (e: Throwable) {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onCreate error ${e.message}")
            stopSelf()
        }
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        AppLogger.DEFAULT.info(TAG, "onTimeout")
        super.onTimeout(startId, fgsType)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onDestroy")
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onStartCommand")
        super.onStartCommand(intent, flags, startId)

        intent ?: run {
            stopSelf()
            return START_NOT_STICKY
        }

        val noteString = intent.getStringExtra(NOTE_ID).orEmpty()
        // -1 marks a missing lifecycle id. For example, an Intent with note_id set but no
        // lifecycleId reads -1 here and takes the stopSelf branch below.
        val lifecycleId = intent.getIntExtra(LIFECYCLE_ID, -1)
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "share as h5 :onStartCommand noteString:$noteString--lifecycleId$lifecycleId")
        // Work starts only when both the note string and the lifecycle id are present; otherwise
        // the command ends the service.
        if(noteString.isEmpty()||lifecycleId==-1) stopSelf()
        else {
            serviceScope.launch {
                // this@NoteH5ShareService passes the service itself, not the coroutine scope, as
                // the context argument.
                noteString.shareAsH5(lifecycleId, this@NoteH5ShareService)
            }
        }


        return START_NOT_STICKY
    }
}
