/*
 * Stand-in for the vendor UI toolkit's font-scale helper (outside code that can't be had): caps how
 * far the system font scale enlarges a text. Level 1 allows no enlargement, level 2 up to 1.15x,
 * level 3 up to 1.3x, higher levels up to 1.5x.
 */
package com.garberex.appcompat.textutil;

import android.util.TypedValue;
import android.widget.TextView;

public class COUIChangeTextUtil {
    public static final int G1 = 1;
    public static final int G2 = 2;
    public static final int G3 = 3;

    private COUIChangeTextUtil() {
    }

    private static float maxScale(int level) {
        switch (level) {
            case G1: return 1.0f;
            case G2: return 1.15f;
            case G3: return 1.3f;
            default: return 1.5f;
        }
    }

    /** textSize is in px at the current font scale; returns it with the scale capped for the level. */
    public static float getSuitableFontSize(float textSize, float scale, int level) {
        if (scale <= 0f) {
            return textSize;
        }
        float base = textSize / scale;
        return base * Math.min(scale, maxScale(level));
    }

    public static void adaptFontSize(TextView textView, int level) {
        float scale = textView.getResources().getConfiguration().fontScale;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getSuitableFontSize(textView.getTextSize(), scale, level));
    }
}
