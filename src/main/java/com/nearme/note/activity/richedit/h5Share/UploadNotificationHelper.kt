/*
 * Shows one ongoing notification for an upload's progress, then replaces it with a finished or
 * error state. Call init first, because until it has run every manager call is null-safe and shows
 * nothing. updateProgress throttles on the caller's thread and then builds the notification on the
 * main looper. All states share one id, so each update replaces the last and cancelNotification
 * removes whichever is shown.
 */
package com.nearme.note.activity.richedit.h5Share

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.util.getApplicationIcon
import com.oplus.note.logger.AppLogger

object UploadNotificationHelper {

    const val PROCESS_MAX = 100
    const val MAIN_ACTIVITY_ACTION = "com.oplus.note.action.h5Share_OPEN_NOTE"
    private const val PROGRESS_UPDATE_THRESHOLD = 5
    private const val PROGRESS_NOTIFICATION_ID = 1001

    private val progressHandler = Handler(Looper.getMainLooper())
    private var notificationManager: NotificationManager? = null

    /**
     * Last progress value that passed the throttle, shared by all uploads and never reset. After a
     * finished upload at 100, a new upload starting at 0 passes at once.
     */
    private var lastProgress = 0

    private fun createNotificationChannel() {
        val channelName = MyApplication.appContext.getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_LOW
        // Low importance keeps the channel silent. updateProgress builds its notifications on this
        // same channel id.
        val channel = NotificationChannel("NoteCollectReceiveProcess", channelName, importance)
        notificationManager?.createNotificationChannel(channel)
    }

    @JvmStatic
    fun updateProgress(context: Context, progress: Int, isComplete: Boolean = false,isUpdateError:Boolean=false,title:String="") {
        // Skip small progress steps until the upload has finished or failed
        if (!isUpdateError && Math.abs(progress - lastProgress) < PROGRESS_UPDATE_THRESHOLD && progress < 100) {
            return
        }
        lastProgress = progress
        progressHandler.post {
            // A finished upload takes precedence over an error. It reuses the error layout with
            // the share-link text, while an error shows the given title.
            val notifyView = if (isComplete || progress >= 100) {
                RemoteViews(context.packageName, R.layout.notification_upload_error).apply {
                    setTextViewText(
                        R.id.tvTitle,
                        context.getString(R.string.share_link_has_been_generated)
                    )
                }
            } else if(isUpdateError) {
                RemoteViews(context.packageName, R.layout.notification_upload_error).apply {
                    setTextViewText(
                        R.id.tvTitle,
                        title
                    )
                }
            } else {
                RemoteViews(context.packageName, R.layout.notification_upload)
                        .apply {
                            setProgressBar(R.id.progressBar, PROCESS_MAX, progress, false)
                        }
            }
            // A tap sends this action with SINGLE_TOP, so an activity already on top is reused
            // rather than stacked.
            val noteIntent = Intent(MAIN_ACTIVITY_ACTION)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                noteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val icon = MyApplication.appContext.getApplicationIcon(true)
            val builder = NotificationCompat.Builder(context, "NoteCollectReceiveProcess")
                .setSmallIcon(icon)
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCustomContentView(notifyView)

            // Terminal states hide the bar and let a tap dismiss the notification. While running,
            // it shows the title, the do-not-close text and the bar.
            if(isUpdateError || isComplete || progress >= 100) {
                builder.setProgress(0, 0, false)
                builder.setAutoCancel(true)
            } else {
                builder.setContentTitle(title)
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.share_link_do_not_close)))
                builder.setProgress(PROCESS_MAX, progress, false)
            }

            notificationManager?.notify(PROGRESS_NOTIFICATION_ID, builder.build())
        }
    }
    fun cancelNotification() {
        AppLogger.DEFAULT.log(Log.DEBUG, "UploadNotificationHelper", "share as h5 cancelNotification")
        notificationManager?.cancel(PROGRESS_NOTIFICATION_ID)
    }

    fun init(context: Context) {
        // Repeated calls do nothing, so the channel is created only once per process.
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createNotificationChannel()
        }
    }
}
