/*
 * A to-do with a reminder one hour ahead is stored, and the to-do alarms are reset. The test
 * checks that the scheduled alarm fires at that time and targets the nested AlarmReceiver. Firing
 * the alarm must post one notification titled with the to-do's text, whose tap opens MainActivity
 * with the to-do's id. When the receiver is sent an alarm broadcast directly, the second test
 * expects no notification and no new alarm.
 */
package com.nearme.note.util

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.main.MainActivity
import com.nearme.note.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/**
 * A to-do's reminder: its system alarm is set at the reminder time, and when the alarm comes back to
 * the receiver declared in the manifest, a notification with the to-do's text opens it in the app.
 */
@RunWith(RobolectricTestRunner::class)
class TodoAlarmTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarmManager = context.getSystemService(AlarmManager::class.java)
    private val notificationManager = context.getSystemService(NotificationManager::class.java)

    @Test
    fun reminderAlarmPostsNotificationThatOpensTheTodo() {
        // Now plus an hour is rounded down to whole seconds, so the alarm time can match exactly;
        // for example, 1,700,000,123,456 ms gives 1,700,003,723,000 ms.
        val time = (System.currentTimeMillis() / 1000 + 3600) * 1000
        val toDo = ToDo().apply {
            content = "Call the dentist"
            alarmTime = Date(time)
            nextAlarmTime = Date(time)
        }
        // The to-do is stored synchronously first, so the alarm reset below can find it.
        ToDoRepository.getInstance().insertSync(toDo)

        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
        // This polls because the alarm may be scheduled after resetSystemAlarms returns.
        waitFor { shadowOf(alarmManager).peekNextScheduledAlarm() != null }
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(time, alarm.triggerAtMs)
        // The receiver is a nested class, so its name carries a $, escaped in the Kotlin string.
        assertEquals("com.nearme.note.util.AlarmUtils\$AlarmReceiver", shadowOf(alarm.operation).savedIntent.component!!.className)

        // The alarm goes off: the system delivers its broadcast.
        shadowOf(alarmManager).fireAlarm(alarm)
        waitFor { shadowOf(notificationManager).allNotifications.isNotEmpty() }
        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("Call the dentist", shadowOf(notification).contentTitle.toString())
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // These extras mark the tap as coming from a notification and carry the to-do's local id
        // as a string.
        assertTrue(open.getBooleanExtra("data_from_notification", false))
        assertEquals(toDo.localId.toString(), open.getStringExtra("data_uuid"))
    }

    @Test
    fun alarmWithoutDueTodoPostsNothing() {
        // The explicit intent carries the same action, type and time extras as an alarm delivery,
        // but no to-do was stored in this test.
        val intent = android.content.Intent(AlarmUtils.ACTION_ALARM)
            .setClassName(context, "com.nearme.note.util.AlarmUtils\$AlarmReceiver")
            .putExtra(AlarmUtils.EXTRA_TYPE, AlarmUtils.ControllerType.TODO.name)
            .putExtra(AlarmUtils.EXTRA_ALARM_TIME, System.currentTimeMillis())
        context.sendBroadcast(intent)
        // There is no event to wait for when nothing should happen, so the test waits a fixed time
        // and then runs the main looper before checking.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        // No next alarm may be scheduled either.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm())
    }
}
