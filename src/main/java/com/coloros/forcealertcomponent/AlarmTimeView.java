/*
 * Shows the current time and a date-plus-weekday line in an inflated floating layout, with text
 * sizes read from dimension resources. updateTime redraws only when the minute differs from the
 * last one shown, so callers may invoke it often. It picks a 24- or 12-hour pattern from the
 * system setting and, for one shape of time text, changes the date line's left margin.
 */
package com.coloros.forcealertcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.cloud.logging.AppLogger;

import util.DimenUtils;

import java.util.Calendar;

public class AlarmTimeView extends RelativeLayout {
    /**
     * -1 matches no real minute (0–59), so the first updateTime call always redraws.
     */
    public int lastMinute = -1;
    public TextView timeText;
    public TextView dateWeekText;
    public Context context;

    public AlarmTimeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.alarm_time_floating_view, this, true);
        timeText = (TextView) findViewById(R.id.alarm_time);
        dateWeekText = (TextView) findViewById(R.id.date_week_text);

        // Uses the constructor parameter, since this.context is assigned only at the end of the
        // constructor.
        float timeTextSize = DimenUtils.getDimension(R.dimen.sp_force_alert_48, context);
        float dateTextSize = DimenUtils.getDimension(R.dimen.sp_force_alert_14, context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        dateWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);

        this.context = context;
    }

    /**
     * update time
     */
    public void updateTime() {
        long now = System.currentTimeMillis();
        Time time = new Time();
        time.set(now);
        int minute = time.minute;
        // Same minute as the last redraw, e.g. a call at 10:15:05 and another at 10:15:40, so
        // nothing on screen would change.
        if (minute == lastMinute) {
            return;
        }

        lastMinute = minute;
        AppLogger.BASIC.d("AlarmTimeView", "update minute = " + minute);

        if (timeText != null && dateWeekText !=null) {
            CharSequence charSequence;
            // The kk pattern gives hours 1–24 and h gives 1–12, so 13:05 shows as "13:05" or as
            // "1:05".
            if (DateFormat.is24HourFormat(context)) {
                charSequence = DateFormat.format("kk:mm", Calendar.getInstance());
            } else {
                charSequence = DateFormat.format("h:mm", Calendar.getInstance());
            }
            timeText.setText(charSequence);

            String[] timeTextSplits = TextUtils.split(charSequence.toString(), "\n");
            // The margin is touched only when the text splits into exactly two lines; if both
            // parts start with '1' the date line is shifted by dp_force_alert_20, otherwise its
            // margin is reset to 0.
            if (timeTextSplits != null && timeTextSplits.length == 2) {
                AppLogger.BASIC.d("AlarmTimeView", timeTextSplits[0] + " : " + timeTextSplits[1]);

                // The cast requires dateWeekText's parent in the inflated layout to be a
                // LinearLayout.
                LinearLayout.LayoutParams alarmParams = (LinearLayout.LayoutParams) dateWeekText
                        .getLayoutParams();
                if (timeTextSplits[0].startsWith("1") && timeTextSplits[1].startsWith("1")) {
                    alarmParams.leftMargin = getContext().getResources()
                            .getDimensionPixelSize(R.dimen.dp_force_alert_20);
                } else {
                    alarmParams.leftMargin = 0;
                }
            }

            // Date without year, then weekday
            String nowDate = DateUtils.formatDateTime(context, now,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            String nowWeek = DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_WEEKDAY);
            String nowDateWeek = nowDate + " " + nowWeek;
            dateWeekText.setText(nowDateWeek);
        }
    }
}
