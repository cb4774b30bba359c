package com.platform.usercenter.account.ams.helper;

import android.app.ActivityManager;

/** Stand-in for the user-centre account SDK (outside code): whether this app's process is in the foreground. */
public final class AcProcessForegroundMonitor {
    private static final AcProcessForegroundMonitor INSTANCE = new AcProcessForegroundMonitor();

    private AcProcessForegroundMonitor() {
    }

    public static AcProcessForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
