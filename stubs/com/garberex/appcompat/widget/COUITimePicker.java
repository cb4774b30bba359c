/*
 * Stand-in for the vendor UI toolkit's time picker (outside code that can't be had): the platform
 * TimePicker, set from and reporting a Calendar.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

public class COUITimePicker extends TimePicker {
    public interface OnTimeChangeListener {
        void onTimeChanged(View view, Calendar calendar);
    }

    private final Calendar calendar = Calendar.getInstance();

    public COUITimePicker(Context context) {
        super(context);
    }

    public COUITimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the calendar's hour and minute; later changes keep its date. */
    public void setTimePicker(Calendar time) {
        calendar.setTimeInMillis(time.getTimeInMillis());
        setHour(time.get(Calendar.HOUR_OF_DAY));
        setMinute(time.get(Calendar.MINUTE));
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        setOnTimeChangedListener(listener == null ? null : (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            listener.onTimeChanged(this, (Calendar) calendar.clone());
        });
    }
}
