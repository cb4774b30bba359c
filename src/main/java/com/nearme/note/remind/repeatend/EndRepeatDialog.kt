/*
 * Shows a bottom sheet that picks how a repeating reminder ends: never (type 0), on a date (type
 * 1) or after a number of times (type 2). Picker and choice-row events write only the temp fields
 * of the shared RepeatData, and the hint line below the rows is refreshed after each change.
 * Pressing save copies the temp fields into endCheckType, endRepeatDate and endRepeatNumber and
 * asks the MenuItemListener whether to dismiss; cancel only asks the listener. Switching rows
 * animates the height of the date and number pickers, and the previous row is tracked so that only
 * the picker that was open gets collapsed.
 */
package com.nearme.note.remind.repeatend

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.View.OnClickListener
import android.view.animation.PathInterpolator
import android.widget.CheckedTextView
import android.widget.TextView
import com.coloros.cloud.logging.AppLogger
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUIDatePicker
import com.garberex.appcompat.widget.COUINumberPicker
import com.garberex.appcompat.toolbar.COUIToolbar
import com.nearme.note.remind.bean.RepeatData
import com.nearme.note.remind.bottomsheetdialog.MenuItemListener
import java.text.DateFormat
import java.util.Calendar

class EndRepeatDialog(activity: Activity, repeatData: RepeatData, menuItemListener: MenuItemListener) :
    COUIBottomSheetDialog(
        activity,
        R.style.DefaultBottomSheetDialog,
    ),
    COUINumberPicker.OnValueChangeListener,
    COUIDatePicker.OnDateChangedListener,
    OnClickListener {

    private var mActivity: Activity
    private var mTvRemark: TextView? = null
    private var mCheckedTextViewNumber: CheckedTextView? = null
    private var mCheckedTextViewDate: CheckedTextView? = null
    private var mCheckedTextViewNever: CheckedTextView? = null
    private var mDatePicker: COUIDatePicker? = null
    private var mNumberPicker: COUINumberPicker? = null
    private val mRepeatData: RepeatData
    /**
     * View id of the row that is currently checked; handleClick reads it to know which picker to
     * collapse, so it must hold the old row until handleClick has run.
     */
    private var mLastClickId = 0
    private var mMenuItemListener: MenuItemListener? = null
    /**
     * Together with mNumberPickerScrollTime, this lets onClick ignore row taps made during or just
     * after a number-picker scroll.
     */
    private var mIsNumberPickerScrolling = false
    private var mNumberPickerScrollTime = 0L
    private var mHintDateStr: String? = null

    private lateinit var mNumberPickerExpandAnimator: ValueAnimator
    private lateinit var mNumberPickerCollapseAnimator: ValueAnimator
    private lateinit var mDatePickerExpandAnimator: ValueAnimator
    private lateinit var mDatePickerCollapseAnimator: ValueAnimator

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10.3dp at density 1.5
     * gives 15.45 + 0.5 = 15.95, which becomes 15.
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Must run before mLastClickId is updated. Choosing never collapses whichever picker was open;
     * choosing date or number makes its picker visible and expands it from 0 while collapsing the
     * other one. Collapsing leaves a picker VISIBLE at height 0.
     */
    private fun handleClick(id: Int) {
        when (id) {
            R.id.rb_never -> {
                when (mLastClickId) {
                    R.id.rb_date -> {
                        mDatePickerCollapseAnimator.start()
                    }

                    R.id.rb_number -> {
                        mNumberPicker?.scrollForceFinished()
                        mNumberPickerCollapseAnimator.start()
                    }
                }
            }

            R.id.rb_date -> {
                mDatePicker?.visibility = View.VISIBLE
                mDatePickerExpandAnimator.start()
                when (mLastClickId) {
                    R.id.rb_number -> {
                        mNumberPicker?.scrollForceFinished()
                        mNumberPickerCollapseAnimator.start()
                    }
                }
            }

            R.id.rb_number -> {
                mNumberPicker?.visibility = View.VISIBLE
                mNumberPickerExpandAnimator.start()
                when (mLastClickId) {
                    R.id.rb_date -> {
                        mDatePickerCollapseAnimator.start()
                    }
                }
            }
        }
    }

    /**
     * Builds four animators with the same duration and curve. Expand runs the height from 0 to
     * VIEW_HEIGHT in pixels, and collapse runs it back to 0. Each frame writes the height into the
     * picker's layout params and requests a layout, so the bottom sheet resizes along with the
     * animation.
     */
    private fun initAnimator() {
        mDatePickerCollapseAnimator = ValueAnimator.ofInt(dip2px(mActivity, VIEW_HEIGHT), 0).apply {
            duration = ANIMATION_TIME.toLong()
            interpolator = PathInterpolator(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2)
            addUpdateListener { animation ->
                val animatorValue = animation.animatedValue as Int
                mDatePicker?.layoutParams?.height = animatorValue
                mDatePicker?.requestLayout()
            }
        }

        mDatePickerExpandAnimator = ValueAnimator.ofInt(0, dip2px(mActivity, VIEW_HEIGHT)).apply {
            duration = ANIMATION_TIME.toLong()
            interpolator = PathInterpolator(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2)
            addUpdateListener { animation ->
                val animatorValue = animation.animatedValue as Int
                mDatePicker?.layoutParams?.height = animatorValue
                mDatePicker?.requestLayout()
            }
        }

        mNumberPickerCollapseAnimator = ValueAnimator.ofInt(dip2px(mActivity, VIEW_HEIGHT), 0).apply {
            duration = ANIMATION_TIME.toLong()
            interpolator = PathInterpolator(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2)
            addUpdateListener { animation ->
                val animatorValue = animation.animatedValue as Int
                mNumberPicker?.layoutParams?.height = animatorValue
                mNumberPicker?.requestLayout()
            }
        }

        mNumberPickerExpandAnimator = ValueAnimator.ofInt(0, dip2px(mActivity, VIEW_HEIGHT)).apply {
            duration = ANIMATION_TIME.toLong()
            interpolator = PathInterpolator(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2)
            addUpdateListener { animation ->
                val animatorValue = animation.animatedValue as Int
                mNumberPicker?.layoutParams?.height = animatorValue
                mNumberPicker?.requestLayout()
            }
        }
    }

    private fun initToolBar(view: View?) {
        if (view == null) {
            return
        }
        val toolbar = view.findViewById<COUIToolbar>(R.id.couiToolbar)
        toolbar?.run {
            setTitle(context.getString(R.string.title_repeat_end))
            setIsTitleCenterStyle(true)
        }
        // Cancel and save are routed to the sheet's bottom button bar rather than to the toolbar,
        // which only gets a centred title.
        val onCancel: OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                onCancelItemClicked()
            }
        }
        val onDone: OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                onSaveItemClicked()
            }
        }
        setBottomButtonBar(
            false,
            mActivity.getString(R.string.close_dialog), onCancel, null, null, mActivity.getString(R.string.save), onDone,
        )
    }

    /**
     * The dialog stays open when the listener is null or returns false.
     */
    private fun onCancelItemClicked() {
        if (mMenuItemListener?.cancelMenuItemClicked() == true) {
            dismiss()
        }
    }

    /**
     * Commits the choice. Date mode keeps the temp date and resets the count to 1, number mode
     * keeps the temp count and sets the date to -1, and never (or any other type) stores -1 and 1.
     * Any running scroll of the number picker is ended before the temp fields are read.
     */
    private fun onSaveItemClicked() {
        mNumberPicker?.scrollForceFinished()
        mRepeatData.endCheckType = mRepeatData.tempEndCheckType
        if (mRepeatData.tempEndCheckType == 1) {
            mRepeatData.endRepeatNumber = 1
            mRepeatData.endRepeatDate = mRepeatData.tempEndRepeatDate
        } else if (mRepeatData.tempEndCheckType == 2) {
            mRepeatData.endRepeatNumber = mRepeatData.tempEndRepeatNumber
            mRepeatData.endRepeatDate = -1
        } else {
            mRepeatData.endRepeatDate = -1
            mRepeatData.endRepeatNumber = 1
        }
        if (mMenuItemListener?.saveMenuItemClicked() == true) {
            dismiss()
        }
    }

    /**
     * Type 1 inserts the locale's MEDIUM date into the date format string, and type 2 uses the
     * plural string for the count. Any other type leaves the text empty, which hides the remark
     * view instead of showing a blank line.
     */
    private fun setHintText(endType: Int, date: Long, number: Int) {
        var hintText = ""
        when (endType) {
            1 -> {
                val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, mActivity.resources.configuration.locale)
                hintText = String.format(mHintDateStr!!, dateFormat.format(date))
            }

            2 -> {
                hintText = mActivity.resources.getQuantityString(
                    R.plurals.end_repeat_times,
                    number,
                    number,
                )
            }

            0 -> {
                hintText = ""
            }
        }
        mTvRemark?.visibility = if (hintText == "") View.GONE else View.VISIBLE
        mTvRemark?.run {
            text = hintText
        }
    }

    /**
     * Binds the views, limits the pickers, restores the saved end type, fills both pickers and the
     * hint, and only then builds the animators and the scroll listener.
     */
    fun initView(view: View?) {
        mHintDateStr = mActivity.resources.getString(R.string.date_format_yyyy_m_d)
        mTvRemark = view?.findViewById(R.id.tv_remark)
        mCheckedTextViewNever = view?.findViewById(R.id.rb_never)
        mCheckedTextViewDate = view?.findViewById(R.id.rb_date)
        mCheckedTextViewNumber = view?.findViewById(R.id.rb_number)

        mCheckedTextViewNever?.setOnClickListener(this)
        mCheckedTextViewDate?.setOnClickListener(this)
        mCheckedTextViewNumber?.setOnClickListener(this)

        mDatePicker = view?.findViewById(R.id.date_picker)
        mNumberPicker = view?.findViewById(R.id.number_picker)
        mNumberPicker?.run {
            setHasBackground(true)
            setOnValueChangedListener(this@EndRepeatDialog)
            minValue = NUMBER_MIN
            maxValue = NUMBER_MAX
            setFormatter(EndNumberFormat())
            wrapSelectorWheel = true
            setPickerRowNumber(PICKER_RAW_NUMBER)
        }
        // The earliest selectable date is the reminder's current time, and MAX_DATE is the latest.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = mRepeatData.currentTime
        }
        mDatePicker!!.minDate = calendar.timeInMillis
        mDatePicker!!.maxDate = MAX_DATE

        val checkType = mRepeatData.endCheckType
        mCheckedTextViewNever?.isChecked = (checkType == 0)
        mCheckedTextViewDate?.isChecked = (checkType == 1)
        mCheckedTextViewNumber?.isChecked = (checkType == 2)

        // Defaults to the never row, so a type outside 1 and 2 is handled like never for later
        // collapse decisions.
        mLastClickId = R.id.rb_never
        if (checkType == 1) {
            mDatePicker!!.visibility = View.VISIBLE
            mNumberPicker?.visibility = View.GONE
            mLastClickId = R.id.rb_date
        } else if (checkType == 2) {
            mDatePicker!!.visibility = View.GONE
            mNumberPicker?.visibility = View.VISIBLE
            mLastClickId = R.id.rb_number
        }
        val endRepeatDate = Calendar.Builder().setInstant(mRepeatData.endRepeatDate).build()
        mDatePicker!!.init(
            endRepeatDate[Calendar.YEAR],
            endRepeatDate[Calendar.MONTH],
            endRepeatDate[Calendar.DAY_OF_MONTH],
            this,
        )

        // Reads the date back from the picker rather than copying endRepeatDate, so the temp value
        // holds the picker's year, month and day built with no time of day.
        mRepeatData.tempEndRepeatDate =
            Calendar.Builder().setDate(mDatePicker!!.year, mDatePicker!!.month, mDatePicker!!.dayOfMonth).build().timeInMillis
        mNumberPicker?.value = mRepeatData.endRepeatNumber
        setHintText(checkType, mRepeatData.tempEndRepeatDate, mRepeatData.endRepeatNumber)

        initAnimator()

        // Scroll state 0 is treated as idle: it clears the scrolling flag and records when the
        // scroll stopped.
        mNumberPicker?.setOnScrollListener(object : COUINumberPicker.OnScrollListener {
            override fun onScrollStateChange(picker: COUINumberPicker?, scrollState: Int) {
                mIsNumberPickerScrolling = scrollState != 0
                if (scrollState == 0) {
                    mNumberPickerScrollTime = SystemClock.uptimeMillis()
                }
            }
        })
    }

    override fun onClick(v: View) {
        // Ignore taps while the number picker is scrolling or has only just stopped.
        if (mIsNumberPickerScrolling || SystemClock.uptimeMillis() - mNumberPickerScrollTime < DEFAULT_MULTI_CLICK_DELAY_SHORT) {
            AppLogger.BASIC.d(TAG, "NumberPicker is scrolling, return")
            return
        }
        // A tap on the row that is already checked does nothing, which avoids re-running its
        // expand animation.
        val isChecked = (v as CheckedTextView).isChecked
        if (isChecked) {
            return
        }
        val id = v.id
        mCheckedTextViewNever?.isChecked = (id == R.id.rb_never)
        mCheckedTextViewDate?.isChecked = (id == R.id.rb_date)
        mCheckedTextViewNumber?.isChecked = (id == R.id.rb_number)
        handleClick(id)
        mLastClickId = id
        when (id) {
            R.id.rb_never -> {
                mRepeatData.tempEndCheckType = 0
            }

            R.id.rb_date -> {
                mRepeatData.tempEndCheckType = 1
                // Re-initialises the picker from the kept temp date, so switching away and back
                // restores the date picked earlier in this session.
                val endRepeatDate = Calendar.Builder().setInstant(mRepeatData.tempEndRepeatDate).build()
                mDatePicker?.init(
                    endRepeatDate[Calendar.YEAR],
                    endRepeatDate[Calendar.MONTH],
                    endRepeatDate[Calendar.DAY_OF_MONTH],
                    this,
                )
            }

            R.id.rb_number -> {
                mRepeatData.tempEndCheckType = 2
                mNumberPicker?.value = mRepeatData.tempEndRepeatNumber
            }
        }
        val checkType = mRepeatData.tempEndCheckType
        // The date for the hint is rebuilt from the picker's current fields instead of from
        // tempEndRepeatDate.
        setHintText(
            checkType,
            Calendar.Builder().setDate(mDatePicker!!.year, mDatePicker!!.month, mDatePicker!!.dayOfMonth).build().timeInMillis,
            mRepeatData.tempEndRepeatNumber,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, and the toolbar and views are looked up
        // afterwards, so the lookups run against the inflated layout.
        val view = mActivity.layoutInflater.inflate(R.layout.dialog_end_repeat, null)
        setContentView(view)
        super.onCreate(savedInstanceState)
        initToolBar(view)
        initView(view)
    }

    /**
     * Labels each picker row with the plural string for its value, e.g. 1 and 3 get the singular
     * and plural forms chosen by the locale.
     */
    inner class EndNumberFormat : COUINumberPicker.Formatter {
        override fun format(value: Int): String {
            return mActivity.resources.getQuantityString(R.plurals.number_of_time, value, value)
        }
    }

    /**
     * Stores the picked day at the start of the day and refreshes the hint for the current temp
     * type, so the hint changes only when date mode is active.
     */
    override fun onDateChanged(view: COUIDatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = Calendar.Builder().setDate(year, monthOfYear, dayOfMonth).build()
        mRepeatData.tempEndRepeatDate = date.timeInMillis
        val checkType = mRepeatData.tempEndCheckType
        setHintText(
            checkType,
            mRepeatData.tempEndRepeatDate,
            mRepeatData.tempEndRepeatNumber,
        )
    }

    /**
     * Updates only the temp count; endRepeatNumber changes only when save is pressed.
     */
    override fun onValueChange(view: COUINumberPicker?, oldValue: Int, newValue: Int) {
        mRepeatData.tempEndRepeatNumber = newValue
        val checkType = mRepeatData.tempEndCheckType
        setHintText(
            checkType,
            mRepeatData.tempEndRepeatDate,
            mRepeatData.tempEndRepeatNumber,
        )
    }

    companion object {

        private const val TAG = "EndRepeatDialog"

        /**
         * Quiet period in milliseconds after a number-picker scroll stops, during which row taps
         * are ignored.
         */
        private const val DEFAULT_MULTI_CLICK_DELAY_SHORT = 100L
        private const val MAX_DATE = 2145884400000L
        private const val NUMBER_MIN = 1
        /**
         * The count picker offers 1 to 999 and wraps from one end to the other.
         */
        private const val NUMBER_MAX = 999
        private const val PICKER_RAW_NUMBER = 3
        /**
         * Open height of either picker, in dp, which dip2px converts to pixels for the animators.
         */
        private const val VIEW_HEIGHT = 120F
        private const val ANIMATION_TIME = 400
        /**
         * Control points (0.3, 0) and (0, 1) of the cubic curve shared by all four height
         * animations.
         */
        private const val CONTROL_X1 = 0.3F
        private const val CONTROL_Y1 = 0.0F
        private const val CONTROL_X2 = 0.0F
        private const val CONTROL_Y2 = 1.0F
    }

    /**
     * Runs after the field initialisers above it and assigns the fields that are declared without
     * a value.
     */
    init {
        mActivity = activity
        mRepeatData = repeatData
        mMenuItemListener = menuItemListener
    }
}
