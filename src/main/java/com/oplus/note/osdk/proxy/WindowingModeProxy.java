package com.oplus.note.osdk.proxy;

import android.app.Activity;

/**
 * The windowing mode of an activity's window, from its configuration.
 */
public final class WindowingModeProxy {
    private WindowingModeProxy() {
    }

    public static int getWindowingMode(Activity activity) {
        return activity.getResources().getConfiguration().windowConfiguration.getWindowingMode();
    }
}
