/*
 * Turns an alert into a system notification and passes alert events on to a wrapped callback.
 * showAlert first forwards to that callback and cancels any notification under tag_force_remind.
 * It then recreates a high-importance channel whose sound and vibration follow the alert flags and
 * the system vibrate-when-ringing setting. Only when flag 16 is set in mAlertFeatures does it
 * build and post a notification with a custom expanded view showing the event title, the next
 * reminder time, the location and a cancel button. stopAlert and onClick cancel that notification,
 * and onClick also forwards to the wrapped callback.
 */
package com.oplus.forcealertcomponent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.utils.ColorAlphaUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AlertNotificationHelper implements AlertCallback {

    public final NotificationManagerCompat notificationManagerCompat;
    /**
     * Used for every cancel in this class, while showAlert posts under the event id, so a cancel
     * here removes the posted notification only when the two values match.
     */
    public final int notificationId;
    public final long alarmTime;
    /**
     * May be null; only showAlert and onClick are forwarded to it.
     */
    public final AlertCallback callback;
    public final Context context;
    public final NotificationInfo info;
    public final Uri ringtoneUri;
    public final PendingIntent contentIntent;
    public final IconCompat smallIcon;

    public AlertNotificationHelper(NotificationManagerCompat notificationManagerCompat, int notificationId, long alarmTime, ForceAlertListener forceAlertCallback, Context context, NotificationInfo notificationInfo, Uri uri, PendingIntent pendingIntent, IconCompat iconCompat, String tag) {
        this.notificationManagerCompat = notificationManagerCompat;
        this.notificationId = notificationId;
        this.alarmTime = alarmTime;
        this.callback = forceAlertCallback;
        this.context = context;
        this.info = notificationInfo;
        this.ringtoneUri = uri;
        this.contentIntent = pendingIntent;
        this.smallIcon = iconCompat;
    }

    @Override // com.oplus.forcealertcomponent.AlertCallback
    public final void onAlertDestroy() {
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", "alertOnDestroy ");
    }

    /**
     * Does its work in one pass: forward, cancel, set up the channel, then build and post only for
     * force alerts, and finally log the delay time.
     */
    @Override // com.oplus.forcealertcomponent.AlertCallback
    public final void showAlert() {
        Notification notification;
        NotificationManager notificationManager;
        NotificationInfo notificationInfo;
        int delayToResId;
        // Five minutes after the alarm, for example 14:00 gives 14:05; it feeds the delay tip on
        // the button and the closing log line.
        long alertLaterTime = 300000 + this.alarmTime;
        AlertCallback callback = this.callback;
        // The wrapped callback hears about the alert before any notification work, so it still
        // runs when no NotificationManager is available.
        if (callback != null) {
            callback.showAlert();
        }
        String tag = "tag_force_remind";
        // Clears an earlier force notification before a new one is posted.
        this.notificationManagerCompat.cancel("tag_force_remind", this.notificationId);
        String path = this.ringtoneUri.toString();
        Context context = this.context;
        NotificationManager notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is built or posted, and only the final log runs.
        if (notificationManager2 != null) {
            NotificationInfo notificationInfo2 = this.info;
            int alertFeatures = notificationInfo2.mAlertFeatures;
            NotificationManager notificationManager3 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager3 != null) {
                String appName = context.getResources().getString(R.string.todo_app_name);
                // A force alert gets no channel sound; only a non-empty path is set as the channel
                // sound below.
                if ((alertFeatures & 16) != 0) {
                    path = "";
                }
                // The channel vibrates only when the system setting is non-zero; a missing setting
                // counts as 0, so off.
                boolean vibrateWhenRinging = Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0) != 0;
                // Uses a fixed channel id on every call. The platform keeps the sound and
                // vibration of a channel that already exists, so later changes to these values may
                // not take effect.
                NotificationChannel notificationChannel = new NotificationChannel("NoteCollectReceiveProcess", appName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                LoggerTags.notesCloud.log(Log.DEBUG, "m", "postNotification vibrateWhenRinging:" + vibrateWhenRinging);
                notificationChannel.enableVibration(vibrateWhenRinging);
                if (vibrateWhenRinging) {
                    notificationChannel.setVibrationPattern(AlertRingtonePlayer.mVibratePattern);
                }
                LoggerTags.notesCloud.log(Log.DEBUG, "m", "setSound : " + path);
                if (!TextUtils.isEmpty(path)) {
                    notificationChannel.setSound(Uri.parse(path), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
                notificationManager3.createNotificationChannel(notificationChannel);
            }
            // Without bit 16 the notification is null, so nothing is passed to notify under
            // tag_normal_remind.
            if ((notificationInfo2.mAlertFeatures & 16) == 0) {
                LoggerTags.defaultLogger.log(Log.WARN, "m", "It is not a force alert");
                notification = null;
            } else {
                // Posted on the channel configured just above.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NoteCollectReceiveProcess");
                // The system removes the notification five minutes after it is posted if it is
                // still showing.
                builder.setTimeoutAfter(300000L);
                int layoutId = R.layout.layout_notification_force_remind;
                String cancelText = context.getString(R.string.force_alert_cancel);
                // Builds the delay tip shown on the delay button from alertLaterTime, as a short
                // time inside the force_alert_delay_to string.
                String formatDateTime = DateUtils.formatDateTime(context, alertLaterTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
                Object[] objArr = new Object[1];
                objArr[0] = formatDateTime;
                String format = String.format(context.getResources().getString(R.string.force_alert_delay_to), objArr);
                LoggerTags.defaultLogger.log(Log.DEBUG, "m", "createDelayAlertTip: delay time：" + format);
                Calendar calendar = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                // Next reminder time for the content line: the event alarm time plus five minutes,
                // or for all-day events the begin time plus one hour.
                long nextAlarmTime = 300000 + notificationInfo2.mAlarmTime;
                if (notificationInfo2.mAllDay) {
                    notificationInfo = notificationInfo2;
                    delayToResId = R.string.force_alert_delay_to;
                    nextAlarmTime = notificationInfo.mBeginTime + 3600000;
                } else {
                    notificationInfo = notificationInfo2;
                    delayToResId = R.string.force_alert_delay_to;
                }
                calendar2.setTimeInMillis(nextAlarmTime);
                // The format depends on how far the next time is from now. With the clock at 23:50
                // on the last day of a year and an alarm at 23:58, the next time is 00:03 of the
                // new year, so the year branch shows the full date and year. At 09:00 with an
                // alarm at 09:00 the result is 09:05 the same day, so the last branch wraps only
                // the time in force_alert_delay_to.
                if (calendar.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
                    formatDateTime = DateUtils.formatDateTime(context, nextAlarmTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
                } else if (calendar.get(Calendar.DAY_OF_YEAR) != calendar2.get(Calendar.DAY_OF_YEAR)) {
                    formatDateTime = DateUtils.formatDateTime(context, nextAlarmTime, DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
                } else {
                    formatDateTime = String.format(context.getResources().getString(delayToResId), DateUtils.formatDateTime(context, nextAlarmTime, DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_TIME));
                }
                String eventName = notificationInfo.mEventName;
                StringBuilder sb = new StringBuilder(formatDateTime);
                boolean isEmpty = TextUtils.isEmpty(notificationInfo.mLocation);
                PendingIntent pendingIntent = this.contentIntent;
                // The location is appended after two spaces only in the expanded view; the
                // collapsed content text keeps the time alone.
                if (!isEmpty) {
                    sb.append("  ").append(notificationInfo.mLocation);
                }
                builder.setContentIntent(pendingIntent);
                // Ongoing keeps the user from swiping it away, while auto-cancel removes it when
                // its content is tapped.
                builder.setOngoing(true);
                builder.setSmallIcon(this.smallIcon);
                builder.setOnlyAlertOnce(false);
                builder.setAutoCancel(true);
                builder.setContentText(formatDateTime);
                builder.setContentTitle(eventName);
                // The content intent doubles as a high-priority full-screen intent.
                builder.setFullScreenIntent(pendingIntent, true);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                remoteViews.setTextViewText(R.id.notification_event_title, eventName);
                remoteViews.setTextViewText(R.id.notification_content, sb);
                int cancelRemindId = R.id.notification_cancel_remind;
                remoteViews.setTextViewText(cancelRemindId, cancelText);
                remoteViews.setTextViewText(R.id.notification_delay_remind, format);
                // The cancel button uses the theme's primary color for its text and the same color
                // at 15% alpha as its background tint.
                int attrColor = COUIContextUtil.getAttrColor(new ContextThemeWrapper(context, R.style.ForceAlertTheme), com.support.appcompat.R.attr.couiColorPrimary);
                remoteViews.setTextColor(cancelRemindId, attrColor);
                remoteViews.setColorStateList(cancelRemindId, "setBackgroundTintList", ColorStateList.valueOf(ColorAlphaUtils.applyAlpha(0.15f, attrColor)));
                // The service receives the tag and the event id, so it can match the notification
                // posted below.
                Intent intent = new Intent(context, DismissAllAlarmsService.class);
                intent.putExtra("tag", "tag_force_remind");
                intent.putExtra("id", notificationInfo.mEventId);
                // The request code is the event id, so each event gets its own cancel
                // PendingIntent.
                remoteViews.setOnClickPendingIntent(cancelRemindId, PendingIntent.getService(context, (int) notificationInfo.mEventId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setCustomBigContentView(remoteViews);
                notification = builder.build();
            }
            if ((notificationInfo2.mAlertFeatures & 16) == 0) {
                tag = "tag_normal_remind";
            }
            notificationManager = notificationManager2;
            if (notification != null) {
                // The event id is cast to int here and for the request code above, so ids that
                // differ only above 32 bits share one notification slot.
                notificationManager.notify(tag, (int) notificationInfo2.mEventId, notification);
            }
        } else {
            notificationManager = notificationManager2;
        }
        // Runs on every path, including when nothing was posted.
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", "notifyByAlarmTime alertLater = " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(alertLaterTime)));
    }

    @Override // com.oplus.forcealertcomponent.AlertCallback
    public final void stopAlert() {
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", " stopAlert ");
        // Only removes the notification; the wrapped callback is not told, and ringtone and
        // vibration are left to their own stop call.
        this.notificationManagerCompat.cancel("tag_force_remind", this.notificationId);
    }

    @Override // com.oplus.forcealertcomponent.AlertCallback
    public final void onClick() {
        // The notification goes first, so it is gone before the wrapped callback reacts to the
        // click.
        this.notificationManagerCompat.cancel("tag_force_remind", this.notificationId);
        AlertCallback callback = this.callback;
        if (callback != null) {
            callback.onClick();
        }
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", " onClick ");
    }
}
