package com.coloros.cloud.utils;

import android.os.Build;

public final class AndroidVersionUtils {
    private AndroidVersionUtils() {
    }

    /**
     * True from Android Q (API 29) on.
     */
    public static boolean isHigherAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
