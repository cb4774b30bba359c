/*
 * Saves and reads the home title height in the private note_ui preferences file, using a dimension
 * resource when no value has been saved.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.note.MyApplication;
import com.oplus.note.R;

public class SharedPreferencesUtil {

    public static final String SHARED_PREFERENCES_NAME = "note_ui";

    public static final String HOME_TITLE_HEIGHT_KEY = "home_title_height";

    public static int getHomeTitleHeight() {
        // The resource default is read on every call but used only when the key is absent.
        return MyApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getInt(HOME_TITLE_HEIGHT_KEY, MyApplication.getAppContext().getResources()
                        .getDimensionPixelOffset(R.dimen.note_home_title_height_default));
    }

    public static void setHomeTitleHeight(int height) {
        SharedPreferences.Editor sharedPreferences = MyApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sharedPreferences.putInt(HOME_TITLE_HEIGHT_KEY, height);
        // apply writes to disk in the background, but getHomeTitleHeight sees the new value at
        // once.
        sharedPreferences.apply();
    }
}
