/*
 * Handles alarms that are raised for one to-do, looked up by id, instead of for every to-do due at
 * a time. getNextAlarmTime returns 0 and notifyByAlarmTime only logs, so notifyByToDo is the one
 * path that notifies. It loads the to-do through the repository callback, reuses the parent's
 * sendAlarm, and sends the same expired-item and widget broadcasts.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.model.ToDoRepository;
import com.oplus.note.logger.LoggerTags;
import com.nearme.note.model.ToDo;

import java.text.DateFormat;
import java.util.Date;

public class ToDoLaterAlarmController extends ToDoAlarmController {
    private static final String TAG = ToDoLaterAlarmController.class.getSimpleName();

    public ToDoLaterAlarmController(Context context) {
        super(context);
    }

    @Override
    public long getNextAlarmTime() {
        // Always 0; this controller does no lookup of its own for the next alarm.
        return 0;
    }

    @Override
    public void notifyByAlarmTime(long alarmTime) {
        // Only logs; alarms for this controller arrive through notifyByToDo with a to-do id.
        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, " notifyByAlarmTime alarmTime: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(alarmTime)));
    }

    @Override
    public void notifyByToDo(long alarmTime, String id) {
        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, " notifyByAlarmTime alarmTime: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(alarmTime)) + " , id = " + id);
        // getLaterTodoById returns its result in a callback, so the checks and the notification
        // run only after the lookup finishes.
        ToDoRepository.getInstance().getLaterTodoById(id,
                todo -> {
                    // Fires only if the to-do exists, has an alarm time at or before the fired
                    // time, and is not complete. For example, an alarm at 10:05 fired at 10:05
                    // notifies, but if the alarm was moved to 10:30 it is logged and skipped.
                    if (todo != null && todo.getAlarmTime() != null && todo.getAlarmTime().getTime() <= alarmTime && !todo.isComplete()) {
                        PowerManager.WakeLock wakeLock = acquireWakeLock(this.mContext);
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.mContext);
                        // Unlike the parent's notifyByAlarmTime, there is no repeat advance and
                        // nothing is saved here; only the notification and the broadcasts happen.
                        sendAlarm(todo, notificationManager, alarmTime, id);
                        Intent intent = new Intent();
                        intent.setAction("action_update_item_expired");
                        this.mContext.sendBroadcast(intent);
                        WidgetUtils.sendTodoDataChangedBroadcast(this.mContext);
                        releaseWakeLock(wakeLock);

                    } else {
                        LoggerTags.APP_DEFAULT.log(Log.DEBUG, TAG, "notifyByToDo ToDo is null ,or AlarmTime is null , or  AlarmTime is greater than now, or toDo is complete ");
                    }
                });
    }
}
