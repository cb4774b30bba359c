package com.oplus.compat.app;

import android.os.Process;

/**
 * Stand-in for the vendor OS's activity manager bridge (outside code): the user in front is the
 * user this app runs as.
 */
public class ActivityManagerNative {
    public static int getCurrentUser() {
        return Process.myUid() / 100000;
    }
}
