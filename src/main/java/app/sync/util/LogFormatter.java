/*
 * Static helpers that concatenate strings with ints or floats into a String or StringBuilder;
 * logInt sends str plus i to Log.d with str2 as tag.
 */
package app.sync.util;

import android.util.Log;

public final class LogFormatter {
    public static String concat2(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String concatWithInt(String s, String s2, String s3, int n) {
        return new StringBuilder(s).append(s2).append(s3).append(n).toString();
    }

    /**
     * Returns the builder unfinished, so callers can keep appending; "x=", 1.5f, ", y=", 2.0f, ")"
     * gives "x=1.5, y=2.0)".
     */
    public static StringBuilder buildFloatPair(String str, float f, String str2, float f2, String str3) {
        return new StringBuilder(str).append(f).append(str2).append(f2).append(str3);
    }

    public static StringBuilder concat5Builder(String s, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s).append(s2).append(s3).append(s4).append(s5);
    }

    public static void logInt(String str, int i, String str2) {
        Log.d(str2, new StringBuilder(str).append(i).toString());
    }
}
