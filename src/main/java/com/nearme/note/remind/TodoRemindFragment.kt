/*
 * Keeps a working copy of the edited to-do's reminder in saveCalendar, saveRepeatData and
 * saveForceReminder. The constructor fills them from the view model, and the pickers, the repeat
 * buttons and the force switch then change them. The end of the repeat is chosen on a second panel
 * that gets saveRepeatData itself. saveAlarmTimeAndRefresh copies all three into the to-do, and
 * the overlay-permission outcome comes back through onDialogClickNegative or onActivityResult.
 */
package com.nearme.note.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.garberex.appcompat.widget.COUIDatePicker
import com.garberex.appcompat.widget.COUITimePicker
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.nearme.note.remind.bean.RepeatData
import com.nearme.note.remind.bottomsheetdialog.MenuItemListener
import com.nearme.note.remind.repeatend.EndRepeatPanelFragment
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.view.TodoModalDialog
import com.nearme.note.viewmodel.TodoSharedViewModel
import com.oplus.note.R
import java.util.Calendar
import java.util.Date

/**
 * The content of the reminder panel: the day and time of the edited to-do's reminder, its repeat
 * (once, every day, week, two weeks, month or year) and whether it is a forced reminder. Nothing
 * changes on the to-do until [saveAlarmTimeAndRefresh].
 */
class TodoRemindFragment() : Fragment() {

    /**
     * Set only by the two-argument constructor. The no-argument one leaves it and viewModel null,
     * and then saving and opening the end-of-repeat panel both do nothing.
     */
    private var hostActivity: Activity? = null
    private var viewModel: TodoSharedViewModel? = null
    private var checkPermissionCallback: TodoModalDialog.CheckPermissionCallback? = null
    /**
     * The reminder being edited. The date picker and the time picker each update only their own
     * fields of it, so a date change keeps the chosen time and the other way round.
     */
    private val saveCalendar: Calendar = Calendar.getInstance()
    private var saveRepeatData = RepeatData()
    private var saveForceReminder = false
    private var forceReminderSwitch: SwitchCompat? = null

    constructor(activity: Activity, viewModel: TodoSharedViewModel?) : this() {
        this.hostActivity = activity
        this.viewModel = viewModel
        val toDo = viewModel?.editingToDo?.value
        // Without a reminder yet, the panel starts one minute from now, so saving at once never
        // stores a time already past.
        val alarm = toDo?.alarmTime
        if (alarm != null) {
            saveCalendar.time = alarm
        } else {
            saveCalendar.add(Calendar.MINUTE, 1)
        }
        // Seconds and milliseconds are zeroed because the pickers work in whole minutes: with no
        // reminder at 10:15:42, the panel starts at 10:16:00.000.
        saveCalendar.set(Calendar.SECOND, 0)
        saveCalendar.set(Calendar.MILLISECOND, 0)
        // A to-do without a readable rule starts with a fresh RepeatData, whose type is once.
        saveRepeatData = RepeatDataHelper.getRepeatData(toDo) ?: RepeatData()
        saveForceReminder = toDo?.forceReminder == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_todo_remind, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<COUIDatePicker>(R.id.date_picker).init(
            saveCalendar.get(Calendar.YEAR), saveCalendar.get(Calendar.MONTH), saveCalendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day -> saveCalendar.set(year, month, day) }
        view.findViewById<COUITimePicker>(R.id.time_picker).apply {
            setIs24HourView(android.text.format.DateFormat.is24HourFormat(context))
            setTimePicker(saveCalendar)
            setOnTimeChangeListener { _, calendar ->
                saveCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
                saveCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            }
        }
        initRepeat(view)
        forceReminderSwitch = view.findViewById<SwitchCompat>(R.id.force_reminder_switch).apply {
            isChecked = saveForceReminder
            // Switching on updates the working value at once. The permission dialog only asks and
            // does not undo the switch; onDialogClickNegative does that later if the permission is
            // still missing.
            setOnCheckedChangeListener { _, checked ->
                saveForceReminder = checked
                // A forced reminder draws over other apps; without that permission the app asks for it.
                if (checked && !Settings.canDrawOverlays(context)) {
                    checkPermissionCallback?.showDialog(DIALOG_OVERLAY_PERMISSION, null)
                }
            }
        }
    }

    private fun initRepeat(view: View) {
        val group = view.findViewById<RadioGroup>(R.id.repeat_group)
        REPEAT_TYPES.forEachIndexed { index, type ->
            val button = RadioButton(view.context)
            button.id = View.generateViewId()
            button.text = RepeatManage.getRepeatHint(view.context, RepeatData().apply { choseRepeatType = type })
            button.tag = type
            group.addView(button)
            // The button for the saved type is checked before the change listener is set, so
            // opening the panel reports no statistics. A type outside this list, such as
            // RE_TYPE_CUSTOM, checks the first button, once.
            if (type == saveRepeatData.choseRepeatType || (index == 0 && saveRepeatData.choseRepeatType !in REPEAT_TYPES)) {
                group.check(button.id)
            }
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            val type = radioGroup.findViewById<View>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            saveRepeatData.choseRepeatType = type
            reportRepeat(type)
            updateRepeatEnd(view)
        }
        view.findViewById<TextView>(R.id.repeat_end).setOnClickListener { openEndRepeat() }
        updateRepeatEnd(view)
    }

    /** How the repeat ends is chosen on the sheet's second panel; leaving it comes back here. */
    private fun openEndRepeat() {
        val activity = hostActivity ?: return
        // The panel opens only when this fragment sits two levels below the bottom sheet;
        // otherwise the tap does nothing.
        val sheet = parentFragment?.parentFragment as? COUIBottomSheetDialogFragment ?: return
        // saveRepeatData itself goes to the panel, not a copy, with currentTime first set to the
        // reminder picked here. EndRepeatFragment takes currentTime as its earliest end date.
        saveRepeatData.currentTime = saveCalendar.timeInMillis
        sheet.replacePanelFragment(EndRepeatPanelFragment(activity, saveRepeatData, object : MenuItemListener {
            // Both actions answer true, so the panel may close either way.
            override fun cancelMenuItemClicked() = true
            override fun saveMenuItemClicked() = true
        }))
    }

    /** How the repeat ends shows only for a repeating reminder. */
    private fun updateRepeatEnd(view: View) {
        val end = view.findViewById<TextView>(R.id.repeat_end)
        end.visibility = if (saveRepeatData.choseRepeatType == RepeatManage.RE_TYPE_ONCE) View.GONE else View.VISIBLE
        end.text = RepeatManage.getEndRepeatInfoStr(view.context, saveRepeatData)
    }

    private fun reportRepeat(type: Int) {
        when (type) {
            RepeatManage.RE_TYPE_ONCE -> StatisticsUtils.setEventRepeatOnlyOnce()
            RepeatManage.RE_TYPE_DAYLY -> StatisticsUtils.setEventRepeatEveryDay()
            RepeatManage.RE_TYPE_WEEKLY -> StatisticsUtils.setEventRepeatEveryWeek()
            RepeatManage.RE_TYPE_TWO_WEEKLY -> StatisticsUtils.setEventRepeatEveryTwoWeeks()
            RepeatManage.RE_TYPE_MONTHLY -> StatisticsUtils.setEventRepeatEveryMonth()
            RepeatManage.RE_TYPE_YEARLY -> StatisticsUtils.setEventRepeatEveryYear()
        }
    }

    /** Writes the chosen reminder into the edited to-do; its text no longer sets the time. */
    fun saveAlarmTimeAndRefresh() {
        val model = viewModel ?: return
        val toDo = model.editingToDo.value ?: return
        val saveTime = saveCalendar.timeInMillis
        val oldTime = toDo.alarmTime?.time ?: 0L
        // The edit event fires only when the time really changed, with 0 for a first reminder (no
        // old time) and 1 for a moved one.
        if (oldTime != saveTime) {
            StatisticsUtils.setEventEditAlarm(hostActivity, if (oldTime == 0L) 0 else 1)
        }
        toDo.alarmTime = Date(saveTime)
        RepeatDataHelper.setRepeatData(toDo, saveRepeatData)
        toDo.forceReminder = saveForceReminder
        // The to-do was changed in place, so it is set back into editingToDo to publish the new
        // values.
        model.editingToDo.value = toDo
        model.exitSemantic()
    }

    /** The overlay permission was refused: a forced reminder can't be kept. */
    fun onDialogClickNegative() {
        val context = context ?: return
        if (!Settings.canDrawOverlays(context)) {
            // Unchecking runs the switch's listener, which sets saveForceReminder back to false.
            forceReminderSwitch?.isChecked = false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result is treated as a permission check: the switch stays on only if the
        // overlay permission is now granted.
        onDialogClickNegative()
    }

    fun setCheckPermissionCallback(callback: TodoModalDialog.CheckPermissionCallback?) {
        checkPermissionCallback = callback
    }

    companion object {
        private const val DIALOG_OVERLAY_PERMISSION = 18
        private val REPEAT_TYPES = intArrayOf(
            RepeatManage.RE_TYPE_ONCE, RepeatManage.RE_TYPE_DAYLY, RepeatManage.RE_TYPE_WEEKLY,
            RepeatManage.RE_TYPE_TWO_WEEKLY, RepeatManage.RE_TYPE_MONTHLY, RepeatManage.RE_TYPE_YEARLY
        ).toList()
    }
}
