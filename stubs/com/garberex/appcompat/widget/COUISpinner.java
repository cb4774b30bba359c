/* Stand-in for the vendor UI toolkit's spinner (outside code that can't be had): a thin subclass of androidx's AppCompatSpinner. */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class COUISpinner extends AppCompatSpinner {
    public COUISpinner(Context context) {
        super(context);
    }

    public COUISpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
