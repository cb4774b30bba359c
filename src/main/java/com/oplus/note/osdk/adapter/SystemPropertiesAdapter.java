package com.oplus.note.osdk.adapter;

import android.os.SystemProperties;

/**
 * Reads system properties; an unset property gives "" or 0.
 */
public final class SystemPropertiesAdapter {
    private SystemPropertiesAdapter() {
    }

    public static String get(String key) {
        return SystemProperties.get(key, "");
    }

    public static int getInt(String key) {
        return SystemProperties.getInt(key, 0);
    }

    public static String getString(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
