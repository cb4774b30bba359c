/*
 * Base for reminder controllers. Subclasses supply the next reminder time and the notification of
 * due items, while this class builds the broadcast alarm that AlarmUtils.AlarmReceiver gets back.
 * The alarm intent carries the type and the time, and for a snoozed to-do also its id; the
 * receiver uses that id to choose notifyByToDo over notifyByAlarmTime. The wake lock helpers keep
 * the CPU awake for at most WAKE_LOCK_TIMEOUT.
 */
package com.nearme.note.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.nearme.note.model.ToDo;
import com.oplus.note.logger.LoggerTags;

/**
 * Raises the reminders of one kind of item ([T]): it knows the next reminder time, notifies the
 * items due at a time, and sets the system alarm that wakes the app then (through
 * AlarmUtils.AlarmReceiver).
 */
public abstract class AlarmController<T> {
    private static final String TAG = "AlarmController";
    /**
     * Ten seconds; the system releases a lock still held at that point, even if releaseWakeLock is
     * never called.
     */
    private static final long WAKE_LOCK_TIMEOUT = 10_000L;

    /** The next reminder time, or -1 (or 0) when there is none. */
    public abstract long getNextAlarmTime();

    /** Notifies every item due at [alarmTime]. */
    public abstract void notifyByAlarmTime(long alarmTime);

    /** Notifies one item (a snoozed reminder); most controllers go by time only. */
    public void notifyByToDo(long alarmTime, String id) {
    }

    /** Moves repeating items whose reminder has passed on to their next time. */
    public void updateNextAlarmTime() {
    }

    protected PowerManager.WakeLock acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return null;
        }
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "note:alarm");
        wakeLock.acquire(WAKE_LOCK_TIMEOUT);
        return wakeLock;
    }

    protected void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        // isHeld covers a lock the timeout has already released, because releasing an unheld lock
        // throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Sets the system alarm of [type] at [alarmTime]; for a snoozed item the alarm carries its id
     * and has its own request code, so several snoozes can wait at once.
     */
    public void setSystemAlarm(Context context, AlarmUtils.ControllerType type, long alarmTime, T item) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(AlarmUtils.ACTION_ALARM);
        intent.setComponent(new ComponentName(context, AlarmUtils.AlarmReceiver.class));
        intent.putExtra(AlarmUtils.EXTRA_TYPE, type.name());
        intent.putExtra(AlarmUtils.EXTRA_ALARM_TIME, alarmTime);
        String id = item == null ? null : getItemId(item);
        int requestCode = type.getRequestCode();
        if (id != null) {
            intent.putExtra(AlarmUtils.EXTRA_ID, id);
            requestCode = getItemRequestCode(item);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "setSystemAlarm " + type + " at " + alarmTime);
        // Exact, on wall-clock time and allowed while idle, so the reminder fires on time and
        // wakes the device even in Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }

    /** The id an alarm carries for [item] (a snoozed to-do), or null. */
    protected String getItemId(T item) {
        return item instanceof ToDo ? ((ToDo) item).getLocalId().toString() : null;
    }

    protected int getItemRequestCode(T item) {
        return item instanceof ToDo ? ((ToDo) item).getIdentification() : item.hashCode();
    }
}
