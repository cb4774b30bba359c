/*
 * Stand-in for the vendor UI toolkit's theme overlay (outside code that can't be had): lays the
 * toolkit defaults (style COUIToolkitDefaults) under the context's theme; values the theme sets win.
 */
package com.garberex.appcompat.theme;

import android.content.Context;

import com.oplus.note.R;

public class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        context.getTheme().applyStyle(R.style.COUIToolkitDefaults, false);
    }
}
