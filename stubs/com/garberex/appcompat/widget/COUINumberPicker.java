/*
 * Stand-in for the vendor UI toolkit's number picker (outside code that can't be had): the platform
 * NumberPicker, with listeners and formatter that receive the toolkit picker.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wraps the platform NumberPicker so listeners receive this picker; the row count and background
 * flag are only stored, and nothing in this stub reads them.
 */
public class COUINumberPicker extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(COUINumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        void onScrollStateChange(COUINumberPicker picker, int scrollState);
    }

    public interface Formatter {
        String format(int value);
    }

    private int pickerRowNumber = 3;
    private boolean hasBackground;

    public COUINumberPicker(Context context) {
        super(context);
    }

    public COUINumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUINumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null
                : (view, scrollState) -> listener.onScrollStateChange(this, scrollState));
    }

    public void setFormatter(Formatter formatter) {
        super.setFormatter(formatter == null ? null : formatter::format);
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setPickerRowNumber(int rows) {
        pickerRowNumber = rows;
    }
}
