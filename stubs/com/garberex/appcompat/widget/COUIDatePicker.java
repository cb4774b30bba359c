/*
 * Stand-in for the vendor UI toolkit's date picker (outside code that can't be had): the platform
 * DatePicker, with a change listener that receives the toolkit picker.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class COUIDatePicker extends DatePicker {
    public interface OnDateChangedListener {
        void onDateChanged(COUIDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public COUIDatePicker(Context context) {
        super(context);
    }

    public COUIDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        super.init(year, monthOfYear, dayOfMonth, listener == null ? null
                : (view, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }
}
