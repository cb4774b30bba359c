/*
 * Runs a forced to-do reminder while the phone reads as locked, under Robolectric. A to-do with
 * forceReminder set is stored, the to-do alarms are set again, and the alarm that the shadow
 * AlarmManager holds is fired by hand. The activity it starts must be ForceAlertLockScreen showing
 * the to-do's text. Tapping its later button must schedule a new alarm and finish the screen.
 */
package com.oplus.forcealertcomponent

import android.app.AlarmManager
import android.app.KeyguardManager
import android.content.Context
import android.widget.TextView
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.util.AlarmUtils
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A forced reminder that rings while the phone is locked: a full screen over the lock screen shows
 * the to-do, and "Later" sets it to ring again five minutes on and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ForceAlertLockScreenTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun lockedPhoneShowsTheReminderFullScreenAndLaterRingsAgain() {
        ShadowSettings.setCanDrawOverlays(true)
        // After this, the shadow KeyguardManager reports keyguard restricted input mode, so the
        // phone reads as locked.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setinRestrictedInputMode(true)
        // Whole seconds, two hours ahead: at 1,000,000,500 ms now this gives 1,007,200,000 ms, and
        // the later check looks for exactly this value plus 300000 ms.
        val time = (System.currentTimeMillis() / 1000 + 7200) * 1000
        ToDoRepository.getInstance().insertSync(ToDo().apply {
            content = "Water the plants"
            alarmTime = Date(time)
            nextAlarmTime = Date(time)
            forceReminder = true
        })
        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
        val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
        waitFor { alarmManager.peekNextScheduledAlarm() != null }

        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm()!!)
        var started: android.content.Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is kept in started as soon as
        // it appears.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { started = it } != null }
        assertEquals(ForceAlertLockScreen::class.java.name, started!!.component!!.className)
        Robolectric.buildActivity(ForceAlertLockScreen::class.java, started).setup().use { controller ->
            val screen = controller.get()
            assertEquals("Water the plants", screen.findViewById<TextView>(R.id.lock_screen_title).text.toString())

            screen.findViewById<android.view.View>(R.id.lock_screen_later).performClick()
            // The new alarm must fall five minutes after the to-do's own alarm time, not five
            // minutes after now.
            waitFor { alarmManager.scheduledAlarms.any { it.triggerAtMs == time + 300000 } }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(screen.isFinishing)
        }
    }
}
