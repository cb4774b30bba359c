/*
 * Static helpers that build strings with StringBuilder, build a one-entry map, and send the built
 * messages to LogUtil or a given Logger.
 */
package com.heytap.tbl.webkit;

import com.heytap.common.util.LogUtil;
import com.valberen.vfxsdk.logger.Logger;

import java.util.HashMap;

public final class LogUtil2 {

    public static String concat(String s, String s2, String s3, boolean b) {
        // A boolean is appended as its text, so concat("a", "b", "c", true) returns "abctrue".
        return new StringBuilder(s).append(s2).append(s3).append(b).toString();
    }

    public static HashMap mapOf(String s, String s2) {
        HashMap map = new HashMap();
        map.put(s, s2);
        return map;
    }

    /**
     * The tag comes last here but is passed first to LogUtil.error, and the exception is appended
     * to s through its toString.
     */
    public static void logError(String s, Exception e, String s2) {
        LogUtil.error(s2, new StringBuilder(s).append(e).toString());
    }

    public static void logDebug(String s, boolean b, Logger logger, String tag) {
        logger.d(tag, new StringBuilder(s).append(b).toString());
    }

}
