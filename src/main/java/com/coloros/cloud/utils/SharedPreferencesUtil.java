package com.coloros.cloud.utils;

import android.content.Context;

/**
 * Int values kept in named preference files, such as the home page mode in "note_mode".
 */
public final class SharedPreferencesUtil {
    /**
     * Holds no state and no context, so one shared instance serves every caller.
     */
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    public int getInt(Context context, String fileName, String key) {
        // A missing key reads as 0, so a stored 0 can't be told apart from an unset key.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * apply writes in the background, but getInt sees the new value at once.
     */
    public void putInt(Context context, String fileName, String key, int value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** The stored text, or "" where there is none. */
    public String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
