/*
 * Robolectric tests of the forced reminder. Each test first grants the overlay permission and
 * stores a to-do with forceReminder set. It then rebuilds the to-do alarms, waits until the shadow
 * alarm manager holds an alarm at the stored time, and fires that alarm. The card is reached only
 * through the static ScreenTopWindow.sInstance, so ringForced must finish before any card is
 * looked up. After a tap on the card or its close button, the tests advance the main looper and
 * then check that the card has left the window and what was started or posted.
 */
package com.oplus.forcealertcomponent

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.nearme.note.main.MainActivity
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.util.AlarmUtils
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A forced reminder that rings while the phone is in use: a card drops over the other apps with the
 * to-do's text; a tap on it opens the to-do in the app, its close button only ends the alert.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenTopWindowTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun forcedReminderShowsACardThatOpensTheTodo() {
        val toDo = ringForced("Take the pills", 3600)
        // The card comes from the static instance that the fired alarm filled in, and ringForced
        // has already waited for it to be attached.
        val card = ScreenTopWindow.sInstance!!.contentView
        assertEquals("Take the pills", card.findViewById<TextView>(R.id.top_window_title).text.toString())

        // A tap on the card body must start MainActivity with the to-do's localId as the
        // "data_uuid" string extra. nextStartedActivity consumes the start it returns, so it is
        // read only once.
        card.performClick()
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(toDo.localId.toString(), open.getStringExtra("data_uuid"))
        // The card is taken down after the tap rather than during it, so a second of main-looper
        // time runs before the window checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(card.isAttachedToWindow)
        assertFalse(ScreenTopWindow.isShowing)
    }

    @Test
    fun closingTheCardEndsTheAlertWithoutOpeningTheApp() {
        ringForced("Stretch", 5400)
        // The alert also posts a notification while the card shows. Checking that it exists before
        // the close proves that the emptiness checked afterwards comes from the close.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertTrue(notifications.allNotifications.isNotEmpty())
        val card = ScreenTopWindow.sInstance!!.contentView

        // The close button is a separate view inside the card, and tapping it must start nothing,
        // so the next started activity stays null.
        card.findViewById<TextView>(R.id.top_window_close).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(card.isAttachedToWindow)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun forcedRemindersDueAtTheSameTimeAllReachTheUser() {
        ShadowSettings.setCanDrawOverlays(true)
        // Both to-dos share one trigger time, kept to whole seconds so that it can equal the
        // scheduled trigger exactly.
        val time = (System.currentTimeMillis() / 1000 + 7200) * 1000
        for (text in listOf("Water the plants", "Feed the cat")) {
            ToDoRepository.getInstance().insertSync(ToDo().apply { content = text; alarmTime = Date(time); nextAlarmTime = alarmTime; forceReminder = true })
        }
        // The alarms are rebuilt only after both inserts, so the alarm at the shared time can
        // cover both to-dos.
        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
        val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
        waitFor { alarmManager.peekNextScheduledAlarm()?.triggerAtMs == time }
        // Only one alarm is fired; the check below needs one to-do on the card and both titles
        // among the notifications.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm()!!)

        // One rings as the card; the other is not lost but posted as a notification.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitFor {
            ScreenTopWindow.sInstance?.contentView?.isAttachedToWindow == true &&
                notifications.allNotifications.map { shadowOf(it).contentTitle.toString() }.toSet() == setOf("Water the plants", "Feed the cat")
        }
        // Closing the card at the end keeps the static window from staying attached after the
        // test.
        ScreenTopWindow.sInstance!!.contentView.findViewById<TextView>(R.id.top_window_close).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** A forced to-do due [inSeconds] from now, whose alarm goes off while the phone is in use. */
    private fun ringForced(content: String, inSeconds: Long): ToDo {
        ShadowSettings.setCanDrawOverlays(true)
        // The current time is cut to whole seconds before the offset is added. For example, 10_500
        // ms now with 3600 s gives (10 + 3600) * 1000 = 3_610_000 ms. The wait below compares the
        // trigger with exactly this value.
        val time = (System.currentTimeMillis() / 1000 + inSeconds) * 1000
        val toDo = ToDo().apply {
            this.content = content
            alarmTime = Date(time)
            nextAlarmTime = Date(time)
            forceReminder = true
        }
        ToDoRepository.getInstance().insertSync(toDo)
        // This runs after the insert so that the rebuilt to-do alarms can include the new to-do.
        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
        val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
        // The wait ends only when the next scheduled alarm is at exactly this to-do's time, so the
        // alarm fired next is the one for this time.
        waitFor { alarmManager.peekNextScheduledAlarm()?.triggerAtMs == time }
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm()!!)
        // The helper returns only after the card is attached, so callers can read sInstance
        // straight away.
        waitFor { ScreenTopWindow.sInstance?.contentView?.isAttachedToWindow == true }
        return toDo
    }
}
