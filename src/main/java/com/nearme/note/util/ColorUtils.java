package com.nearme.note.util;

import androidx.annotation.ColorInt;

/**
 * Color Utilities
 */
public final class ColorUtils {
    private ColorUtils() {
        // empty
    }

    /**
     * Drops the first two hex digits, the alpha byte: 0xFF112233 gives "#112233". Colors with
     * alpha below 0x10 give fewer digits and lose color digits.
     */
    public static String getColorString(@ColorInt int color) {
        return "#" + Integer.toHexString(color).substring(2);
    }

    public static String getColorStringWithAlpha(@ColorInt int color) {
        return "#" + Integer.toHexString(color);
    }
}
