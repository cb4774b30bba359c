package com.heytap.common.util;

import android.content.Context;

/**
 * Stand-in for the vendor common library's holder of the application context, which the TBL web kernel
 * SDK sets at its start and its files read (the library is not to be had). Called members only.
 */
public final class ContextUtil {
    public static Context appContext;

    private ContextUtil() {
    }
}
