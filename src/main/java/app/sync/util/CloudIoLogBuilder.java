/*
 * Static helpers that append values to a caller's StringBuilder in order; appendAndInfo finishes a
 * line and passes it to CloudIOLogger.i with str2 as tag.
 */
package app.sync.util;

import com.heytap.cloudkit.libsync.io.CloudIOLogger;

public final class CloudIoLogBuilder {
    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static void appendFloats(StringBuilder sb, float f, String str, float f2, String str2) {
        sb.append(f);
        sb.append(str);
        sb.append(f2);
        sb.append(str2);
    }

    /**
     * Example: 42, " ms", "." appends "42 ms.".
     */
    public static void appendLongs(StringBuilder sb, long value, String str, String str2) {
        sb.append(value);
        sb.append(str);
        sb.append(str2);
    }

    public static void appendAndInfo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        CloudIOLogger.i(str2, sb.toString());
    }
}
