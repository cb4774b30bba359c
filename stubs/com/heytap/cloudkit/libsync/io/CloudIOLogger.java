/*
 * Stand-in for the CloudKit SDK's file-transfer logger (outside code): writes to logcat.
 */
package com.heytap.cloudkit.libsync.io;

import android.util.Log;

public final class CloudIOLogger {
    private CloudIOLogger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
