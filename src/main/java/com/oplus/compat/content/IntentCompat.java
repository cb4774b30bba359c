/*
 * Static helpers that reach the OplusBaseIntent form of an Intent, to read the calling uid or to
 * set Oplus flags on it, on API 29 and later.
 */
package com.oplus.compat.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.OplusBaseIntent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.CompatConstants;
import com.oplus.compat.utils.util.UnSupportedApiVersionException;

@SuppressLint({"NewApi"})
public final class IntentCompat {
    private static final String TAG = "IntentNative";

    static {
        try {
            String str = CompatConstants.NAME;
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    @RequiresApi(api = 29)
    public static int getCallingUid(@NonNull Intent intent) {
        try {
            String str = CompatConstants.NAME;
            try {
                OplusBaseIntent oplusBaseIntent = (OplusBaseIntent) com.bumptech.glide.load.engine.cache.b.c(OplusBaseIntent.class, intent);
                if (oplusBaseIntent != null) {
                    return oplusBaseIntent.getCallingUid();
                }
                // -1 means no OplusBaseIntent could be obtained for this intent.
                return -1;
            } catch (NoSuchMethodError e) {
                Log.e(TAG, e.toString());
                throw new UnSupportedApiVersionException("no permission to access the blocked method", e);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, reaches the caller as it is without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    @RequiresApi(api = 29)
    public static void setIntentOplusFlags(@NonNull Intent intent) {
        String str = CompatConstants.NAME;
        OplusBaseIntent oplusBaseIntent = (OplusBaseIntent) com.bumptech.glide.load.engine.cache.b.c(OplusBaseIntent.class, intent);
        // When no OplusBaseIntent is obtained, the intent is left untouched and no error is
        // raised.
        if (oplusBaseIntent != null) {
            oplusBaseIntent.setOplusFlags(805306368);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
