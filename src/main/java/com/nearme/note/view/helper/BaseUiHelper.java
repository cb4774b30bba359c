/*
 * Shows short toasts from either a plain string or a string resource id; a null context takes the
 * AppLogger branch instead, so it never reaches Toast.makeText.
 */
package com.nearme.note.view.helper;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.oplus.note.logger.AppLogger;

public class BaseUiHelper {
    public static final String TAG = "UiHelper";

    public static void showToast(Context context, String str) {
        if (context == null) {
            AppLogger.BASIC.d(TAG, "[G]statics: showToast ctx == null");
        } else {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same null handling as the string overload; Toast.makeText resolves the id from the context's
     * resources.
     */
    public static void showToast(Context context, @StringRes int i) {
        if (context == null) {
            AppLogger.BASIC.d(TAG, "[G]statics: showToast ctx == null");
        } else {
            Toast.makeText(context, i, Toast.LENGTH_SHORT).show();
        }
    }
}
