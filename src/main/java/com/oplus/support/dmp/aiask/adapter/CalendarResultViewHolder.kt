/*
 * Fills one calendar result row from a Reference, with the layout chosen by its runtime type. A
 * CalendarReference shows a level-selected icon, its title and a schedule line. A
 * CalendarTodoReference hides the icon and shows possibly highlighted content, plus a date that
 * may carry a repeat or expired note. Both join the calendar name and the time with the
 * ai_ask_ai_span separator when both are non-blank, and otherwise use whichever is present. Any
 * other Reference type changes nothing.
 */
package com.oplus.support.dmp.aiask.adapter

import android.graphics.drawable.LevelListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.CalendarTodoReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.AiAskUtils
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

internal class CalendarResultViewHolder(view: View, hideCalendarName: Boolean) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val hideCalendarName = hideCalendarName
    private val iconView: ImageView = view.findViewById(R.id.ai_ask_item_calendar_result_icon)
    private val titleView: TextView = view.findViewById(R.id.ai_ask_item_calendar_result_title)
    private val descView: TextView = view.findViewById(R.id.ai_ask_item_calendar_result_desc)
    fun bind(item: Reference) {
        if (item is CalendarReference) {
            val calendarItem: CalendarReference = item

            //设置ICON
            val drawable = iconView.drawable
            // The icon's level is the type's value, so the level list picks the picture per
            // CalendarType. Other drawables are left as they are.
            if (drawable is LevelListDrawable) {
                val levelListDrawable: LevelListDrawable = drawable
                levelListDrawable.setLevel(calendarItem.getType().getValue())
            }

            //设置标题
            AiAskUtils.setVisibility(View.VISIBLE, this.descView)
            AiAskUtils.setVisibility(View.VISIBLE, this.iconView)
            titleView.setText(calendarItem.getTitle())

            //设置描述
            val calendarName =
                if (!hideCalendarName) rootView.context.resources.getString(R.string.ai_ask_calendar_name) else ""
            val aiSpan: String = rootView.context.resources.getString(R.string.ai_ask_ai_span)

            // A non-repeating event shows its formatted start time. A repeating TYPE_NORMAL event
            // shows the repeat label plus a short time of day, and other repeating types show the
            // label alone. A start time that fails toLong is logged and yields an empty string.
            fun parseSchedule(reference: CalendarReference): String {
                var end: String = ""
                try {
                    if (reference.isRepeat().isEmpty()) {
                        return AiAskUtils.formatTime(reference.getStartTime().toLong())
                    }
                    return when (reference.getType()) {
                        CalendarReference.CalendarType.TYPE_NORMAL -> {
                            val repeatStr = rootView.context.resources.getString(R.string.ai_ask_repeat_schedule)
                            val timeStr: String
                            val millis: Long = reference.getStartTime().toLong()
                            // A zero start time, or one the formatter rejects, leaves the label
                            // followed by a space. That still counts as non-blank below.
                            timeStr = if (millis != 0L) {
                                try {
                                    android.icu.text.DateFormat.getTimeInstance(android.icu.text.DateFormat.SHORT)
                                        .format(millis)
                                } catch (e : IllegalArgumentException){
                                    ""
                                }
                            } else {
                                ""
                            }
                            "$repeatStr $timeStr"
                        }
                        else -> {
                            return rootView.context.resources.getString(R.string.ai_ask_repeat_schedule)
                        }
                    }
                } catch (e: NumberFormatException) {
                    Logger.e("MainResultAdapter", "startTime toLong failed: ${e.message}")
                }
                return end
            }
            val time = parseSchedule(calendarItem)
            // Example: with the name shown and a time, this gives name, separator, time. With
            // hideCalendarName true it gives the time alone. With neither, the text is empty while
            // descView stays visible.
            val desc: String = if (calendarName.isNotBlank() && time.isNotBlank()) {
                "$calendarName$aiSpan$time"
            } else if (calendarName.isNotBlank()) {
                calendarName
            } else if (time.isNotBlank()) {
                time
            } else {
                ""
            }
            descView.setText(desc)
        } else if (item is CalendarTodoReference) {
            val todoReference = item
            iconView.visibility = View.INVISIBLE
            AiAskUtils.setVisibility(View.VISIBLE, descView)
            titleView.maxLines = 2
            val titleContent: CharSequence
            val highlight = todoReference.contentHighlight
            val content = todoReference.getContent()
            titleContent = if (null != highlight) {
                AiAskUtils.buildHighlight(highlight, rootView.context, true) ?: AiAskUtils.plainText(content)
            } else {
                AiAskUtils.plainText(content)
            }
            titleView.setText(titleContent)

            //已过期，追加“已过期”
            var exp: String = ""
            val startTime =  todoReference.getStartTime()
            val finishTime = todoReference.getFinishTime()
            // A start time of 0 gives no date line. Only the calendar name is shown, or the
            // description is hidden when the name is hidden.
            if (startTime != 0L) {
                val currentTime = System.currentTimeMillis()
                if (todoReference.isRepeat) {
                    exp = " " + rootView.context.resources.getString(R.string.ai_ask_repeat_todo)
                } else if (todoReference.getAllDay()) {
                    val todayMidnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault())
                    val isFutureExp=   finishTime == 0L
                    if (Instant.ofEpochMilli(startTime).isBefore(todayMidnight.toInstant())  && isFutureExp) {
                        exp = " " + rootView.context.resources.getString(R.string.ai_ask_expired)
                    }
                } else if (startTime < System.currentTimeMillis() && finishTime == 0L) {
                    exp = " " + rootView.context.resources.getString(R.string.ai_ask_expired)
                }

                val calendarName =  if (!hideCalendarName) rootView.context.resources.getString(R.string.ai_ask_calendar_name) else ""
                val aiSpan: String = rootView.context.resources.getString(R.string.ai_ask_ai_span)
                // Any note is appended to the formatted start, so it appears after the time in the
                // description.
                val time = AiAskUtils.formatDateTime(rootView.context, todoReference.getStartTime()) + exp
                val desc: String = if (calendarName.isNotBlank() && time.isNotBlank()) {
                    "$calendarName$aiSpan$time"
                } else if (calendarName.isNotBlank()) {
                    calendarName
                } else if (time.isNotBlank()) {
                    time
                } else {
                    ""
                }
                descView.setText(desc)
            } else {
                val desc: String = if (!hideCalendarName) {
                    rootView.context.resources.getString(R.string.ai_ask_calendar_name)
                } else {
                    AiAskUtils.setVisibility(View.GONE, descView)
                    ""
                }
                descView.setText(desc)
            }
        }
    }

}
