/*
 * Static helpers for window and display metrics: the status bar height, the device's default
 * screen density, configurations or contexts with default density and a font scale of 1.0, and the
 * window style set by setAnmiToolbarActivityWindowStyle. getDefaultDensity prefers the persisted
 * density system property and falls back to the display adapter, returning -1 when either read
 * fails. getDefaultDisplayContext and getDefaultDisplayConfig build on that value.
 * getDefaultConfiguration instead starts from the adapter's density and clamps it by screen width.
 */
package com.nearme.note.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import com.nearme.note.MyApplication;
import com.nearme.note.activity.edit.EditExceptionLogger;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.osdk.adapter.DisplayAdapter;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;

public class WindowInsetsUtil {
    private static final int PERSIST_SYS_DISPLAY_DENSITY_DEFAULT = 0;
    private static final int THREE_AND_HALF_TIMES_DPI = 560;
    private static final int THREE_AND_HALF_TIMES_DPI_SCREEN_WIDTH = 1440;
    private static final int FOUR_TIMES_DPI = 640;
    private static final int THREE_TIMES_DPI = 480;
    private static final int THREE_TIMES_DPI_SCREEN_WIDTH = 1080;
    public static final float FONT_SCALE_DEFAULT = 1.0f;

    /**
     * Public and mutable; it is used only when the status bar dimension exists but reading it
     * throws, and it stays 0 unless assigned.
     */
    public static int mDefaultStatusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen. In that case the height is
        // 0, and the fallback field is not used.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            try {
                statusBarHeight = resources.getDimensionPixelSize(identifier);
            } catch (Exception exception) {
                EditExceptionLogger.logError("getDimensionPixelSize ", exception, LoggerTags.APP_DEFAULT, "WindowInsetsUtil");
                statusBarHeight = mDefaultStatusBarHeight;
            }
        } else {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * Returns -1 if the adapter throws, and callers pass that value through unchanged.
     */
    private static int getDefaultDisplayDensity() {
        try {
            return DisplayAdapter.getDefaultDisplayDensity();
        } catch (Exception exception) {
            return -1;
        }
    }

    public static int getDefaultDensity() {
        try {
            // A property value of 0 or less means none is set, so the display's default density is
            // used. Any Throwable while reading the property gives -1.
            int density = SystemPropertiesAdapter.getInt("persist.sys.display.density");
            return density <= 0 ? getDefaultDisplayDensity() : density;
        } catch (Throwable throwable) {
            return -1;
        }
    }

    public static Context getDefaultDisplayContext(Context context) {
        if (context == null) {
            return null;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A copy of the configuration is changed before the new context is derived, with font scale
        // reset to 1.0 and density set to the default. -1 is assigned if the density is unknown.
        configuration.fontScale = 1.0f;
        configuration.densityDpi = getDefaultDensity();
        return context.createConfigurationContext(configuration);
    }

    public static Configuration getDefaultDisplayConfig(Context context) {
        if (context == null) {
            return null;
        }
        // Same adjustment as getDefaultDisplayContext, but it returns the modified configuration
        // copy instead of a derived context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        configuration.densityDpi = getDefaultDensity();
        return configuration;
    }

    public static Configuration getDefaultConfiguration() {
        return getDefaultConfiguration(false);
    }

    /**
     * Densities above 480 are clamped by screen width: widths in the range 1080 to 1440 (above
     * 1080, up to 1440) get 560, or 640 with withFourTimesDpi, and all other widths get 480.
     * Densities of 480 or less, including -1 on failure, pass through. For example, 560 on a
     * 1440-wide screen stays 560, but on a 1080-wide screen it becomes 480. Font scale is left
     * unchanged here.
     */
    public static Configuration getDefaultConfiguration(boolean withFourTimesDpi) {
        Configuration configuration = new Configuration(MyApplication.getAppContext().getResources().getConfiguration());
        int defaultDisplayDensity = getDefaultDisplayDensity();
        int screenWidth = ScreenUtil.getScreenWidth(MyApplication.getAppContext());
        if (defaultDisplayDensity > 480) {
            if (screenWidth <= 1080 || screenWidth > 1440) {
                defaultDisplayDensity = 480;
            } else {
                defaultDisplayDensity = withFourTimesDpi ? 640 : 560;
            }
        }
        configuration.densityDpi = defaultDisplayDensity;
        return configuration;
    }

    /**
     * Sets the decor view's system UI visibility, gives the status bar colour 0, which is fully
     * transparent, and adds a window flag.
     */
    public static void setAnmiToolbarActivityWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(1024);
        window.setStatusBarColor(0);
        window.addFlags(Integer.MIN_VALUE);
        // ORs a further bit onto the visibility that the first call set, so both sets of bits stay
        // in force.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
    }
}
