package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the statistics SDK's event recorder (outside code). The statistics server is not
 * rebuilt: each event goes to logcat only.
 */
public final class OplusTrack {
    private static final String TAG = "OplusTrack";

    private OplusTrack() {
    }

    public static void onCommon(Context context, String logTag, String eventId, Map<String, String> map) {
        Log.d(TAG, logTag + " " + eventId + (map == null ? "" : " " + map));
    }
}
