/*
 * Edits the end of a repeat on a RepeatData that may be shared with the caller. The constructor
 * copies the committed end type and count into the temp fields, and the view setup fills the temp
 * date from the date picker. The rows, the pickers and the remark read or write only the temp
 * fields. onSaveItemClicked is the one place that moves them into the committed fields, so leaving
 * without it keeps the earlier end.
 */
package com.nearme.note.remind.repeatend

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garberex.appcompat.widget.COUIDatePicker
import com.garberex.appcompat.widget.COUINumberPicker
import com.nearme.note.remind.RepeatManage
import com.nearme.note.remind.bean.RepeatData
import com.oplus.note.R
import java.text.DateFormat
import java.util.Calendar

/**
 * The content of the end-of-repeat panel: never, on a date or after a number of times. The choice
 * is kept in the temp values of [RepeatData] until [onSaveItemClicked] commits it.
 */
class EndRepeatFragment() : Fragment() {

    private var hostActivity: Activity? = null
    /**
     * Replaced by the constructor's argument when one is given, so saving writes into the caller's
     * object; a null argument leaves this private default.
     */
    private var repeatData = RepeatData()
    private var remark: TextView? = null
    private var rows: List<CheckedTextView> = emptyList()
    private var datePicker: COUIDatePicker? = null
    private var numberPicker: COUINumberPicker? = null

    constructor(activity: Activity, repeatData: RepeatData?) : this() {
        hostActivity = activity
        if (repeatData != null) {
            this.repeatData = repeatData
        }
        // The date temp is not copied here; onViewCreated takes it from the date picker once the
        // view exists.
        this.repeatData.tempEndCheckType = this.repeatData.endCheckType
        this.repeatData.tempEndRepeatNumber = this.repeatData.endRepeatNumber
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_end_repeat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        remark = view.findViewById(R.id.tv_remark)
        rows = listOf<CheckedTextView>(view.findViewById(R.id.rb_never), view.findViewById(R.id.rb_date), view.findViewById(R.id.rb_number))
        // The row's index is passed as the end type, so the list order must line up with the
        // RepeatManage end-type values that choose and showRemark compare against.
        rows.forEachIndexed { type, row -> row.setOnClickListener { choose(type) } }
        numberPicker = view.findViewById<COUINumberPicker>(R.id.number_picker).apply {
            minValue = NUMBER_MIN
            maxValue = NUMBER_MAX
            setFormatter(COUINumberPicker.Formatter { value -> resources.getQuantityString(R.plurals.number_of_time, value, value) })
            // A stored count outside 1..999 is shown clamped, for example 0 as 1 and 1500 as 999.
            value = repeatData.tempEndRepeatNumber.coerceIn(NUMBER_MIN, NUMBER_MAX)
            setOnValueChangedListener { _, _, newValue ->
                repeatData.tempEndRepeatNumber = newValue
                showRemark()
            }
        }
        datePicker = view.findViewById<COUIDatePicker>(R.id.date_picker).apply {
            // The repeat can't end before the reminder's day.
            minDate = Calendar.getInstance().apply { timeInMillis = repeatData.currentTime }.timeInMillis
            maxDate = MAX_DATE
            val end = Calendar.getInstance().apply { timeInMillis = repeatData.endRepeatDate }
            init(end[Calendar.YEAR], end[Calendar.MONTH], end[Calendar.DAY_OF_MONTH]) { _, year, month, day ->
                repeatData.tempEndRepeatDate = Calendar.Builder().setDate(year, month, day).build().timeInMillis
                showRemark()
            }
        }
        // Reading the date back from the picker makes the temp date match the day actually shown,
        // before the first remark is drawn.
        repeatData.tempEndRepeatDate = pickedDate()
        choose(repeatData.tempEndCheckType)
    }

    private fun pickedDate(): Long {
        // Before the view exists, the current temp date is kept.
        val picker = datePicker ?: return repeatData.tempEndRepeatDate
        return Calendar.Builder().setDate(picker.year, picker.month, picker.dayOfMonth).build().timeInMillis
    }

    private fun choose(type: Int) {
        repeatData.tempEndCheckType = type
        // Only the row whose index equals the type is checked, and only the matching picker is
        // visible; a type matching neither picker hides both.
        rows.forEachIndexed { index, row -> row.isChecked = index == type }
        datePicker?.visibility = if (type == RepeatManage.CHECK_STATE_DATE) View.VISIBLE else View.GONE
        numberPicker?.visibility = if (type == RepeatManage.CHECK_STATE_NUMBER) View.VISIBLE else View.GONE
        showRemark()
    }

    private fun showRemark() {
        // Without an attached context nothing is redrawn.
        val context = context ?: return
        val text = when (repeatData.tempEndCheckType) {
            RepeatManage.CHECK_STATE_DATE -> String.format(
                context.getString(R.string.end_repeat_date_hint),
                DateFormat.getDateInstance(DateFormat.MEDIUM, context.resources.configuration.locales[0]).format(repeatData.tempEndRepeatDate)
            )
            RepeatManage.CHECK_STATE_NUMBER -> context.resources.getQuantityString(
                R.plurals.end_repeat_number_hint, repeatData.tempEndRepeatNumber, repeatData.tempEndRepeatNumber
            )
            else -> ""
        }
        remark?.text = text
        // For any type other than date and number the text is empty, so the remark is hidden.
        remark?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Commits the choice: the end type not chosen is reset, so a stale date or count is not kept. */
    fun onSaveItemClicked() {
        repeatData.endCheckType = repeatData.tempEndCheckType
        // -1 and CHECK_NUMBER_DEFAULT are the same unset values that RepeatData starts with.
        when (repeatData.tempEndCheckType) {
            RepeatManage.CHECK_STATE_DATE -> {
                repeatData.endRepeatNumber = RepeatManage.CHECK_NUMBER_DEFAULT
                repeatData.endRepeatDate = repeatData.tempEndRepeatDate
            }
            RepeatManage.CHECK_STATE_NUMBER -> {
                repeatData.endRepeatNumber = repeatData.tempEndRepeatNumber
                repeatData.endRepeatDate = -1
            }
            else -> {
                repeatData.endRepeatDate = -1
                repeatData.endRepeatNumber = RepeatManage.CHECK_NUMBER_DEFAULT
            }
        }
    }

    companion object {
        private const val MAX_DATE = 2145884400000L
        private const val NUMBER_MIN = 1
        private const val NUMBER_MAX = 999
    }
}
