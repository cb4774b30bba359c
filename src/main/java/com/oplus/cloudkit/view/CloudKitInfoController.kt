package com.oplus.cloudkit.view

import android.content.Context
import com.nearme.note.MyApplication

/**
 * Whether the to-do list's head shows its warnings and cards about reminders (exact alarms,
 * schedule reminders, power saving); a to-do from the cloud that will ring hides them until asked
 * again.
 */
object CloudKitInfoController {
    private const val PREFS = "cloudkit_info"

    private fun set(key: String, show: Boolean) =
        MyApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, show).apply()

    @JvmStatic
    fun showScheduleReminderWarning(show: Boolean) = set("schedule_reminder_warning", show)

    @JvmStatic
    fun showTodoChangePowerWarning(show: Boolean) = set("todo_change_power_warning", show)

    @JvmStatic
    fun showScheduleReminderCard(show: Boolean) = set("schedule_reminder_card", show)

    @JvmStatic
    fun showTodoChangePowerCard(show: Boolean) = set("todo_change_power_card", show)
}
