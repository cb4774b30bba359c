/*
 * Static helpers that join strings, a long or a boolean into log text and hand the result to Log.d
 * or to c.d.
 */
package app.speech;

import android.util.Log;

import androidx.webkit.internal.c;

public final class LogUtil2 {
    public static String concat4(String s, String s1, String s2, String s3) {
        return s + s1 + s2 + s3;
    }

    public static StringBuilder appendLong(String s, long value, String str, boolean flag) {
        return new StringBuilder(s).append(value).append(str).append(flag);
    }

    /**
     * Appends the exception message to sb in place, then passes str and the finished text to c.d.
     */
    public static void logError(Exception e, StringBuilder sb, String str) {
        sb.append(e.getMessage());
        c.d(str, sb.toString());
    }

    public static void logDebug(String str, String str2, String str3) {
        Log.d(str3, new StringBuilder(str).append(str2).toString());
    }
}
