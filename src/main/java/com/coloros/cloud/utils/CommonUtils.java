package com.coloros.cloud.utils;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null for a missing or malformed number, so callers pick their own default.
     */
    public static Long parseLong(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2", letters and values
            // outside the long range give null.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
