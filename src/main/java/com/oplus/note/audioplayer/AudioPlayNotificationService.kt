/*
 * Each show call starts the service again, and onStartCommand reads AudioPlayerManager's state,
 * title and playing flag at that moment to build the notification. It then posts the notification
 * in the foreground under one fixed id, so a new call replaces the old notification rather than
 * adding one. In the idle state the service stops itself instead. stop ends the service, and
 * onDestroy takes the notification away. The channel is made in onCreate, before any start command
 * posts to it.
 */
package com.oplus.note.audioplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.oplus.note.R

/**
 * Shows the recording that [AudioPlayerManager] plays or has paused in the notification shade while
 * the user is elsewhere; a tap there asks for the screen that plays voice ("action.nearme.note.play.voice").
 */
class AudioPlayNotificationService : Service() {

    /**
     * Built on first use and then reused. FLAG_CANCEL_CURRENT drops any earlier pending intent
     * with this request code, and CLEAR_TOP removes activities above an existing instance of the
     * voice screen.
     */
    private val contentIntent: PendingIntent by lazy {
        val intent = Intent(ACTION_PLAY_VOICE)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.audio_play_channel), NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // In the idle state there is nothing to show, so the service ends without posting.
        if (AudioPlayerManager.state == AudioPlayerManager.STATE_IDLE) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A blank or null title falls back to the untitled string. While playing, the notification
        // is ongoing and can't be swiped away; once paused it can be. setOnlyAlertOnce keeps each
        // refresh silent.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_note)
            .setContentTitle(AudioPlayerManager.title?.takeIf { it.isNotBlank() } ?: getString(R.string.audio_play_untitled))
            .setContentText(
                getString(if (AudioPlayerManager.isPlaying()) R.string.audio_play_playing else R.string.audio_play_paused)
            )
            .setContentIntent(contentIntent)
            .setOngoing(AudioPlayerManager.isPlaying())
            .setOnlyAlertOnce(true)
            .build()
        // The overload that takes a service type exists from Android 10; earlier systems take the
        // notification alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // The system does not recreate the service after killing it; the next show call starts it
        // again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Removes the notification together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        const val ACTION_PLAY_VOICE = "action.nearme.note.play.voice"
        /**
         * The same id on every post is what lets a refresh replace the shown notification.
         */
        const val NOTIFICATION_ID = 0x50a1
        private const val CHANNEL_ID = "note_audio_play"

        /** Shows (or refreshes) the notification of what plays now. */
        @JvmStatic
        fun show(context: Context) {
            // Calling this while the service runs delivers one more onStartCommand, which rebuilds
            // the notification from the current state.
            context.startService(Intent(context, AudioPlayNotificationService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, AudioPlayNotificationService::class.java))
        }
    }
}
