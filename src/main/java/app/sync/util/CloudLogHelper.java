/*
 * Static helpers that join strings with booleans, ints or floats for logging, build small maps,
 * and send built text to Log.d, a Logger or CloudIOLogger.e.
 */
package app.sync.util;

import android.util.Log;

import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.oplus.note.logger.Logger;

import java.util.HashMap;

public final class CloudLogHelper {
    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concatBoolInt(String str, boolean value, String str2, int i) {
        return new StringBuilder(str).append(value).append(str2).append(i).toString();
    }

    /**
     * Builds a raw two-entry map; if str equals str3 the second put overwrites the first, and the
     * map holds one entry with value str4.
     */
    public static HashMap toHashMap(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        hashMap.put(str3, str4);
        return hashMap;
    }

    public static void logBoolean(String str, boolean value, String str2) {
        Log.d(str2, new StringBuilder(str).append(value).toString());
    }

    public static void logFloat(StringBuilder sb, float f, Logger logger, int i, String str) {
        sb.append(f);
        logger.log(i, str, sb.toString());
    }

    public static void appendAndLogIo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        CloudIOLogger.e(str2, sb.toString());
    }
}
