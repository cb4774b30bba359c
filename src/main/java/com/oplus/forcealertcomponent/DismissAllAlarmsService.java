/*
 * IntentService that, on its worker thread, dismisses one reminder. It reads a tag and an id from
 * the intent extras and cancels every active notification of this app that carries both. It then
 * cancels the AlarmManager alarm aimed at the AlarmUtils$AlarmReceiver component, using the id as
 * request code. A missing NotificationManager, extras bundle or tag ends the work early.
 */
package com.oplus.forcealertcomponent;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.note.util.CommonPermissionUtils;
import com.oplus.note.logger.Logger;
import com.oplus.note.logger.LoggerTags;

public class DismissAllAlarmsService extends IntentService {
    public DismissAllAlarmsService() {
        super("DismissAllAlarmsService");
    }

    @Override
    public final void onHandleIntent(@NonNull Intent intent) {
        Context context = getApplicationContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            LoggerTags.DEFAULT.log(Log.DEBUG, "DismissAllAlarmsService", "nm is null return");
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            LoggerTags.DEFAULT.log(Log.DEBUG, "DismissAllAlarmsService", " bundle is null return");
        } else {
            String tag = extras.getString("tag");
            // A missing id reads as 0, which then matches notifications with id 0 and the request
            // code 0.
            long id = extras.getLong("id");
            if (tag == null) {
                LoggerTags.DEFAULT.log(Log.DEBUG, "DismissAllAlarmsService", " tag is null return");
                return;
            }
            StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
            Logger appDefault = LoggerTags.DEFAULT;
            appDefault.log(Log.INFO, "DismissAllAlarmsService", "DismissAllAlarmsService onHandleIntent Tag = " + tag + "  , id = " + id + " ActiveNum = " + activeNotifications.length);

            for (StatusBarNotification sbn : activeNotifications) {
                // Both tag and id must match; the int notification id is widened to long, so id 7
                // matches only notification id 7.
                if (sbn != null && tag.equals(sbn.getTag()) && id == ((long) sbn.getId())) {
                    LoggerTags.DEFAULT.log(Log.INFO, "DismissAllAlarmsService", "cancelNotification, tag= " + tag + ", id= " + id + ", sbn= " + sbn);
                    nm.cancel(sbn.getTag(), sbn.getId());
                }
            }

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent();
            intentAlarm.setComponent(new ComponentName(context, "com.nearme.note.util.AlarmUtils$AlarmReceiver"));
            // The long id is cast to int, keeping its low 32 bits, so 4294967303 becomes request
            // code 7; AlarmManager.cancel removes alarms whose intent is filterEquals to this one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // When getScheduleAlarmEnabled returns false the alarm is left in place, though the
            // matching notifications were already cancelled.
            if (CommonPermissionUtils.getScheduleAlarmEnabled(context)) {
                alarmManager.cancel(pendingIntent);
            }

        }
    }
}
