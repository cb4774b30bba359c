/*
 * Keeps the account's name and uid and the auto sync state in the private note_setting preferences
 * file, through one instance made on first use.
 */
package com.nearme.note.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.note.MyApplication;

/**
 * The signed-in account's name and id and the state of automatic sync, kept in the app's
 * preferences.
 */
public final class Setting {
    private static final String PREFS = "note_setting";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_UID = "uid";
    private static final String KEY_AUTO_SYNC_STATE = "auto_sync_state";

    /**
     * The volatile field and the second check under the lock in getInstance mean racing threads
     * create a single instance, and each thread sees it fully built.
     */
    private static volatile Setting sInstance;
    private final SharedPreferences mPrefs;

    private Setting(Context context) {
        // getInstance passes the application context here, so the instance holds no activity.
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Setting getInstance() {
        if (sInstance == null) {
            synchronized (Setting.class) {
                if (sInstance == null) {
                    sInstance = new Setting(MyApplication.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public String getUsername() {
        // Returns null until a name has been set; getUid works the same way.
        return mPrefs.getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        // apply writes to disk in the background, yet a read right after already sees the new
        // value from memory.
        mPrefs.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getUid() {
        return mPrefs.getString(KEY_UID, null);
    }

    public void setUid(String uid) {
        mPrefs.edit().putString(KEY_UID, uid).apply();
    }

    public void markAutoSyncState(int state) {
        mPrefs.edit().putInt(KEY_AUTO_SYNC_STATE, state).apply();
    }
}
