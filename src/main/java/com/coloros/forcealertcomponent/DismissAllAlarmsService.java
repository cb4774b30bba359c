/*
 * Dismisses one alarm reminder on the IntentService worker thread. It first cancels each active
 * notification whose tag and id match the intent extras, then cancels the alarm broadcast
 * registered under the same id. A missing notification service, missing extras or a missing tag
 * each end the work early with a log line, before anything is cancelled.
 */
package com.coloros.forcealertcomponent;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.coloros.cloud.logging.AppLogger;

/**
 * 删除所有闹钟Service类
 */
public class DismissAllAlarmsService extends IntentService {

    /**
     * constructor
     */
    public DismissAllAlarmsService() {
        super("DismissAllAlarmsService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == nm) {
            AppLogger.BASIC.d("DismissAllAlarmsService", "nm is null return");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            AppLogger.BASIC.d("DismissAllAlarmsService", " bundle is null return");
            return;
        }
        String tag = bundle.getString("tag");
        // getLong yields 0 when the id extra is absent, so only the tag is checked for presence.
        long id = bundle.getLong("id");
        if (null == tag) {
            AppLogger.BASIC.d("DismissAllAlarmsService", " tag is null return");
            return;
        }
        StatusBarNotification[] statusBarNotifications = nm.getActiveNotifications();
        AppLogger.BASIC.i("DismissAllAlarmsService", "DismissAllAlarmsService onHandleIntent Tag = " + tag + "  , id = " + id + " ActiveNum = " + statusBarNotifications.length);
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            // Both tag and id must match; a notification with the right tag but another id is left
            // alone.
            if (null != statusBarNotification && tag.equals(statusBarNotification.getTag()) && id == statusBarNotification.getId()) {
                AppLogger.BASIC.i("DismissAllAlarmsService", "cancelNotification, tag= " + tag + ", id= " + id + ", sbn= " + statusBarNotification);
                nm.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
            }
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent();
        alarmIntent.setComponent(new ComponentName(context, "com.nearme.note.util.AlarmUtils$AlarmReceiver"));
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one by component and
        // request code. The cast (int) id keeps only the low 32 bits, so id 4294967297 gives
        // request code 1.
        int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, alarmIntent, flag);
        alarmManager.cancel(pendingIntent);
    }
}
