/*
 * Floating clock view that inflates its layout into itself and shows the current time above a date
 * line. updateTime redraws only when the minute differs from lastMinute. Its mini flag shrinks the
 * time text and hides the date line.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oplus.note.logger.Logger;
import com.oplus.note.logger.LoggerTags;

import java.util.Calendar;

public class AlarmTimeView extends RelativeLayout {
    public final Context context;

    public final TextView timeText;
    public final TextView dateWeekText;
    /**
     * -1 never equals a minute value of 0 to 59, so the first updateTime call always draws.
     */
    public int lastMinute = -1;

    public AlarmTimeView(Context context) {
        this(context, null);
    }

    public AlarmTimeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlarmTimeView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        LayoutInflater.from(context).inflate(R.layout.alarm_time_floating_view, this, true);
        this.timeText = findViewById(R.id.alarm_time);
        this.dateWeekText = findViewById(R.id.date_week_text);
        this.context = context;
    }

    public final void updateTime(boolean isMini) {
        long currentTimeMillis = System.currentTimeMillis();
        Time time = new Time();
        time.set(currentTimeMillis);
        int i = time.minute;
        // Only the minute field is compared, so a call at 11:05 after a draw at 10:05 returns here
        // without redrawing.
        if (i == this.lastMinute) {
            return;
        }
        // Recorded before the null check, so a call whose child views are missing still uses up
        // this minute.
        this.lastMinute = i;
        LoggerTags.DEFAULT.log(Log.INFO, "AlarmTimeView", "update minute = " + i);
        if (this.timeText == null || this.dateWeekText == null) {
            return;
        }
        // Follows the system 12/24-hour setting: 2:05 PM shows as 14:05 in 24-hour mode and as
        // 2:05 otherwise, with no AM/PM marker.
        CharSequence format = DateFormat.format(DateFormat.is24HourFormat(this.context) ? "kk:mm" : "h:mm", Calendar.getInstance());
        // Non-mini calls do not reset the size, so the time text keeps whatever size it already
        // had, including one set by an earlier mini call.
        if (isMini) {
            float dimension = getContext().getResources().getDimension(R.dimen.time_size_mini);
            // COMPLEX_UNIT_PX matches the pixel value returned by getDimension.
            this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }
        this.timeText.setText(format);
        String[] split = TextUtils.split(format.toString(), "\n");
        // Only for a two-line time string: the date line gets the dp_force_alert_20 left margin
        // when both lines begin with '1', and zero margin otherwise. The cast requires
        // dateWeekText to sit inside a LinearLayout.
        if (split != null && split.length == 2) {
            Logger appDefault = LoggerTags.DEFAULT;
            StringBuilder sb = new StringBuilder();
            sb.append(split[0]);
            sb.append(" : ");
            sb.append(split[1]);
            appDefault.log(Log.DEBUG, "AlarmTimeView", sb.toString());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.dateWeekText.getLayoutParams();
            if (split[0].startsWith("1") && split[1].startsWith("1")) {
                layoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_force_alert_20);
            } else {
                layoutParams.leftMargin = 0;
            }
        }
        // Both date parts use currentTimeMillis from the minute check, while the time text above
        // came from a separate Calendar reading.
        this.dateWeekText.setText(DateUtils.formatDateTime(this.context, currentTimeMillis, 24) + " " + DateUtils.formatDateTime(this.context, currentTimeMillis, 2));
        // In mini mode the date line is GONE, otherwise it is VISIBLE.
        this.dateWeekText.setVisibility(isMini ? View.GONE : View.VISIBLE);
    }
}
