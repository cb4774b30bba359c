/*
 * Stand-in for the vendor statistics SDK (com.oplus.statistics.OplusTrack), which no registry
 * serves. There is no statistics server here: each event goes to the system log.
 */
package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class OplusTrack {
    private static final String TAG = "OplusTrack";

    public static void onCommon(Context context, String logTag, String eventId, Map<String, String> logMap) {
        String event = logTag + "/" + eventId + (logMap == null ? "" : " " + logMap);
        Log.d(TAG, event);
    }
}
