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
     * any alpha still give all six color digits.
     */
    public static String getColorString(@ColorInt int color) {
        return "#" + String.format("%06x", color & 0xFFFFFF);
    }

    public static String getColorStringWithAlpha(@ColorInt int color) {
        return "#" + String.format("%08x", color);
    }
}
