/*
 * Reports whether the app's own manifest declares a COUI appcompat version above 14.1.0, reading
 * it from application meta-data and caching a successful answer in a static field.
 */
package com.valberen.sauaar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public final class CouiVersionUtils {
    private static final String COUI_VERSION_KEY = "coui.support.appcompat.version";
    private static final String COUI_VERSION_REFERENCE = "14.1.0";

    /**
     * Null until the first call that reads a non-empty version; it stays null after a failure, so
     * later calls retry.
     */
    public static Boolean afterWithCoui141Cache;

    public static boolean isAfterWithCoui141(Context context) {
        if (context == null) {
            if (com.bumptech.glide.load.data.mediastore.a_2.a) {
                Log.v("SauAar", "CommonUtils: method isAfterWithCOUI141 context is null");
            }
            return false;
        }

        if (afterWithCoui141Cache != null) {
            return afterWithCoui141Cache.booleanValue();
        }
        boolean result = false;

        String versionStr;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is absent, and both that null and the empty
            // fallback end in the isEmpty check below.
            versionStr = (ai != null && ai.metaData != null)
                    ? ai.metaData.getString(COUI_VERSION_KEY) : "";
        } catch (PackageManager.NameNotFoundException e) {
            com.bumptech.glide.load.data.mediastore.a_2.c("CommonUtils",
                    "get coui version metaData fail! error = " + e.getMessage());
            return false;
        }

        if (TextUtils.isEmpty(versionStr)) {
            com.bumptech.glide.load.data.mediastore.a_2.c("CommonUtils", "coui versionStr is empty");
            return false;
        }

        // Plain string order, character by character: "14.2.0" gives true, while "14.1.0" itself
        // gives false, so only strictly later strings count.
        if (COUI_VERSION_REFERENCE.compareTo(versionStr) < 0) {
            result = true;
        }

        afterWithCoui141Cache = result;
        return result;
    }
}
