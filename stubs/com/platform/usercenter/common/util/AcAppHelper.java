package com.platform.usercenter.common.util;

import android.content.Context;

/** Stand-in for the user-centre account SDK (outside code): keeps the application context. */
public final class AcAppHelper {
    private static Context sContext;

    private AcAppHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
