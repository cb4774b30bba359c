package com.oplus.note.osdk.adapter;

import android.view.Display;
import android.view.WindowManagerGlobal;

/**
 * The default display's own density (the one it ships with, before the user's display size
 * setting).
 */
public final class DisplayAdapter {
    private DisplayAdapter() {
    }

    public static int getDefaultDisplayDensity() throws Exception {
        return WindowManagerGlobal.getWindowManagerService().getInitialDisplayDensity(Display.DEFAULT_DISPLAY);
    }
}
