/*
 * Stand-in for the system's app-freezing helper (outside code, R8-renamed package "ij"): whether a
 * disabled app is only frozen by the system's power saving. This system freezes no apps.
 */
package ij;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppFrozenHelper {
    private AppFrozenHelper() {
    }

    public static boolean isAppFrozen(Context context, ApplicationInfo info) {
        return false;
    }
}
