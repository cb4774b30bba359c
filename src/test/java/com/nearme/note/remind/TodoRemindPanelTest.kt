package com.nearme.note.remind

import com.nearme.note.util.MultiClickFilter
import android.Manifest
import android.app.AlarmManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.widget.COUIDatePicker
import com.garberex.appcompat.widget.COUITimePicker
import com.nearme.note.main.MainActivity
import com.nearme.note.model.ToDoRepository
import com.nearme.note.remind.repeatend.EndRepeatPanelFragment
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.ColorEditTextWrapper
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The reminder of a new to-do, from the launcher: the edit dialog's reminder line opens the panel,
 * where the day, time and a weekly repeat are chosen and saved with the to-do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TodoRemindPanelTest {

    /**
     * This runs before each test so that the privacy consent, notification permission, exact-alarm
     * and overlay checks pass in the fresh app; the full-screen alert prompt still appears, and
     * each test dismisses it.
     */
    @Before
    fun grantReminderPermissions() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.agreeAll(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
    }

    @Test
    fun reminderPanelSetsTimeAndWeeklyRepeat() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent starts MainActivity as the home screen would;
        // getLaunchIntentForPackage returns null without a launcher entry, and !! then fails the
        // test.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // use closes the activity controller when the block ends, including when an assertion
        // throws.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap (an earlier test's may be at this fake time), then the clock moves on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            activity.binding!!.floatingButton.performClick()
            // This runs the posted work so the new to-do dialog is shown before getLatestDialog
            // reads it.
            ShadowLooper.idleMainLooper()
            // The dialog stays open under the reminder panel, and its own save button is pressed
            // at the end.
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<ColorEditTextWrapper>(R.id.edit_text).setText("Water the plants")
            // Tapping the reminder line first raises the alert that is declined below, and only
            // then the panel.
            dialog.findViewById<TextView>(R.id.remind_area).performClick()
            ShadowLooper.idleMainLooper()

            // Full-screen alerts can't be granted here: the user declines the settings page, the reminder is still set.
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            // single() fails unless exactly one bottom sheet fragment is attached, so a leftover
            // or missing sheet shows up here.
            val sheet = (activity as FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<COUIBottomSheetDialogFragment>().single()
            // The panel's views live in the sheet dialog's own window, not the activity's, so
            // lookups go through that window's decor view.
            val panel = sheet.requireDialog().window!!.decorView
            // Calendar.MARCH is 2, because months count from zero; the expected time below is
            // built from the same fields.
            panel.findViewById<COUIDatePicker>(R.id.date_picker).updateDate(2030, Calendar.MARCH, 4)
            panel.findViewById<COUITimePicker>(R.id.time_picker).apply { hour = 9; minute = 30 }
            val repeat = panel.findViewById<RadioGroup>(R.id.repeat_group)
            (0 until repeat.childCount).map { repeat.getChildAt(it) as RadioButton }
                .first { it.text == activity.getString(R.string.weekly_plain) }.performClick()
            // Another second of fake time passes before the save action, spacing it from the
            // repeat tap as the filter call above spaced the first tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            sheet.childFragmentManager.fragments.filterIsInstance<TodoRemindPanelFragment>().single()
                .toolbar.menu.performIdentifierAction(R.id.save, 0)
            ShadowLooper.idleMainLooper()

            dialog.findViewById<Button>(R.id.todo_save).performClick()
            // This polls until a to-do with this text is stored, since the write need not be done
            // when the click returns.
            waitFor { ToDoRepository.getInstance().allData.any { it.content == "Water the plants" } }
            val toDo = ToDoRepository.getInstance().allData.single { it.content == "Water the plants" }
            // The expected time is built in the default time zone with seconds and milliseconds
            // zeroed, for example 09:30:00.000 on 4 March 2030; equality shows the stored alarm
            // keeps exactly the picked minute.
            val expected = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 4, 9, 30, 0); set(Calendar.MILLISECOND, 0) }
            assertEquals(expected.timeInMillis, toDo.alarmTime.time)
            // The !! fails the test if no repeat data can be read from the stored to-do.
            assertEquals(RepeatManage.RE_TYPE_WEEKLY, RepeatDataHelper.getRepeatData(toDo)!!.choseRepeatType)
            // Only the prefix is checked, so any later parts of the rule, such as a weekday, may
            // vary.
            assertTrue(toDo.extra!!.repeatRule!!.startsWith("FREQ=WEEKLY;INTERVAL=1"))
        }
    }

    @Test
    fun endOfRepeatPanelEndsWeeklyRepeatAfterThreeTimes() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap (an earlier test's may be at this fake time), then the clock moves on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            activity.binding!!.floatingButton.performClick()
            ShadowLooper.idleMainLooper()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<ColorEditTextWrapper>(R.id.edit_text).setText("Take the pills")
            dialog.findViewById<TextView>(R.id.remind_area).performClick()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            val sheet = (activity as FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<COUIBottomSheetDialogFragment>().single()
            val panel = sheet.requireDialog().window!!.decorView
            // Only the repeat and its end are set in this test; the date and time stay as the
            // panel opened them.
            val repeat = panel.findViewById<RadioGroup>(R.id.repeat_group)
            (0 until repeat.childCount).map { repeat.getChildAt(it) as RadioButton }
                .first { it.text == activity.getString(R.string.weekly_plain) }.performClick()
            // Tapping the repeat-end line opens the end-repeat panel as a child fragment of the
            // sheet, which is where the next line finds it.
            panel.findViewById<TextView>(R.id.repeat_end).performClick()
            ShadowLooper.idleMainLooper()

            val endPanel = sheet.childFragmentManager.fragments.filterIsInstance<EndRepeatPanelFragment>().single()
            // Ending after a count is chosen first, so the number picker's value becomes the end
            // of the repeat.
            panel.findViewById<android.widget.CheckedTextView>(R.id.rb_number).performClick()
            panel.findViewById<com.garberex.appcompat.widget.COUINumberPicker>(R.id.number_picker).apply {
                value = 3
                // The picker reports a change only for a user's scroll; the listener carries it into the panel.
                shadowOf(this).onValueChangeListener.onValueChange(this, 1, 3)
            }
            // The back arrow keeps the choice and returns to the reminder panel.
            endPanel.toolbar.let { bar -> (0 until bar.childCount).map { bar.getChildAt(it) } }
                .filterIsInstance<android.widget.ImageButton>().single().performClick()
            ShadowLooper.idleMainLooper()
            // In getQuantityString the first 3 selects the plural form and the second fills the
            // placeholder; the repeat-end line must show that text once the reminder panel is
            // back.
            assertEquals(app.resources.getQuantityString(R.plurals.end_repeat_number_hint, 3, 3),
                panel.findViewById<TextView>(R.id.repeat_end).text.toString())
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            sheet.childFragmentManager.fragments.filterIsInstance<TodoRemindPanelFragment>().single()
                .toolbar.menu.performIdentifierAction(R.id.save, 0)
            ShadowLooper.idleMainLooper()

            dialog.findViewById<Button>(R.id.todo_save).performClick()
            waitFor { ToDoRepository.getInstance().allData.any { it.content == "Take the pills" } }
            val toDo = ToDoRepository.getInstance().allData.single { it.content == "Take the pills" }
            // contains, not a whole-rule match, so the position of the count within the rule does
            // not matter.
            assertTrue(toDo.extra!!.repeatRule!!.contains("COUNT=3"))
        }
    }
}
