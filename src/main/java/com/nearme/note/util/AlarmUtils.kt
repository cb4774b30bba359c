package com.nearme.note.util

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.nearme.note.MyApplication
import com.oplus.note.R
import com.oplus.note.logger.LoggerTags
import java.util.concurrent.Executors

/**
 * The system alarms of the reminders: one alarm per kind, set at the next reminder time of its
 * controller. The alarm comes back to [AlarmReceiver], which has the controller notify the due
 * items and sets the next alarm.
 */
object AlarmUtils {
    private const val TAG = "AlarmUtils"
    const val ACTION_ALARM = "com.oplus.note.action.ALARM"
    const val EXTRA_TYPE = "alarm_type"
    const val EXTRA_ALARM_TIME = "alarm_time"
    const val EXTRA_ID = "alarm_id"
    private const val CHANNEL_ID = "NoteCollectReceiveProcess"

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "AlarmUtils") }

    /** The kinds of reminder; each has its own alarm. */
    enum class ControllerType(val requestCode: Int) {
        TODO(1),
        NOTE(2),
        TODO_LATER(3);

        fun createController(context: Context): AlarmController<*>? = when (this) {
            TODO -> ToDoAlarmController(context)
            TODO_LATER -> ToDoLaterAlarmController(context)
            // NOTE has no controller, so its resets return early and its alarms notify nothing.
            NOTE -> null
        }
    }

    /** Sets the alarm of [type] again at its controller's next reminder time (or cancels it). */
    @JvmStatic
    fun resetSystemAlarms(type: ControllerType) {
        val context = MyApplication.appContext
        executor.execute { resetSystemAlarmsSync(context, type) }
    }

    private fun resetSystemAlarmsSync(context: Context, type: ControllerType) {
        val controller = type.createController(context) ?: return
        // Repeating to-dos move forward first, so nextAlarmTime is read after any past repeats
        // have moved on.
        if (type == ControllerType.TODO) {
            (controller as ToDoAlarmController).updateNextAlarmTime()
        }
        val next = controller.nextAlarmTime
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "resetSystemAlarms $type next=$next")
        // The item is null, so the alarm uses the type's own request code.
        if (next > 0) {
            (controller as AlarmController<Any?>).setSystemAlarm(context, type, next, null)
        } else {
            cancel(context, type)
        }
    }

    private fun cancel(context: Context, type: ControllerType) {
        val intent = Intent(ACTION_ALARM).setComponent(ComponentName(context, AlarmReceiver::class.java))
        // FLAG_NO_CREATE returns null when no matching alarm was set, leaving nothing to cancel. A
        // match needs the same action, component and request code as in setSystemAlarm; extras do
        // not count.
        val pending = PendingIntent.getBroadcast(context, type.requestCode, intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pending)
    }

    /** The channel of the reminders' notifications. */
    private fun createNotificationChannel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        // The channel is created only once; later calls find it and skip creation.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.todo_app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    /** Receives the reminder alarms (declared in the manifest). */
    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing or unknown type name makes valueOf throw, and runCatching turns that into
            // null.
            val type = runCatching { ControllerType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: "") }.getOrNull()
            val alarmTime = intent.getLongExtra(EXTRA_ALARM_TIME, -1L)
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "onReceive $type $alarmTime")
            if (type == null || alarmTime <= 0) {
                return
            }
            createNotificationChannel(context)
            // goAsync keeps the broadcast alive after onReceive returns; finish in the finally
            // block ends it even if the controller throws.
            val pending = goAsync()
            val appContext = context.applicationContext
            executor.execute {
                try {
                    val controller = type.createController(appContext)
                    val id = intent.getStringExtra(EXTRA_ID)
                    if (id != null) {
                        controller?.notifyByToDo(alarmTime, id)
                    } else {
                        controller?.notifyByAlarmTime(alarmTime)
                    }
                    if (type != ControllerType.TODO_LATER) {
                        resetSystemAlarmsSync(appContext, type)
                    }
                } finally {
                    pending.finish()
                }
            }
        }
    }
}
