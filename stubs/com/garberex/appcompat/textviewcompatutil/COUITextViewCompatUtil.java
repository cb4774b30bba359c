/* Stand-in for the vendor UI toolkit's text view helper (outside code that can't be had). */
package com.garberex.appcompat.textviewcompatutil;

import android.content.res.TypedArray;
import android.widget.TextView;

public class COUITextViewCompatUtil {
    private COUITextViewCompatUtil() {
    }

    /** Gives the text view the platform's borderless press ripple. */
    public static void setPressRippleDrawable(TextView textView) {
        TypedArray a = textView.getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackgroundBorderless});
        try {
            textView.setBackground(a.getDrawable(0));
        } finally {
            a.recycle();
        }
    }
}
