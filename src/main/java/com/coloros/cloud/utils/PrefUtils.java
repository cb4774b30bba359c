package com.coloros.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oplus.cloud.utils.AppSecurityUtils;

/**
 * The sync stack's own preferences file: flags, the device id cache and the server's public key.
 */
public final class PrefUtils {
    private static final String PREF_NAME = "cloud_sync_pref";
    private static final String KEY_PUBLIC_KEY = "key_public_key";
    private static final String KEY_RECOVERY_PREFIX = "key_recovery_inited_";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means every caller opens the same file and no
        // activity is held.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Key of the flag that marks the first full recovery of a module as done.
     */
    public static String getRecoveryKey(String module) {
        // For example, module "note" gives "key_recovery_inited_note", so each module has its own
        // flag.
        return KEY_RECOVERY_PREFIX + module;
    }

    /**
     * The key last sent by the server, or the key shipped with the app until then.
     */
    public static String getPublicKey(Context context) {
        // Until putPublicKey has stored one, this returns AppSecurityUtils.PUBLIC_KEY.
        return prefs(context).getString(KEY_PUBLIC_KEY, AppSecurityUtils.PUBLIC_KEY);
    }

    public static void putPublicKey(Context context, String hexPublicKey) {
        prefs(context).edit().putString(KEY_PUBLIC_KEY, hexPublicKey).apply();
    }
}
