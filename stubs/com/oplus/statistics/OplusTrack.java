/*
 * Stand-in for the vendor statistics SDK (com.oplus.statistics.OplusTrack), which no registry
 * serves. There is no statistics server here: each event goes to the system log, and the last
 * ones are kept in memory for the process.
 */
package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OplusTrack {
    private static final String TAG = "OplusTrack";
    private static final int MAX_EVENTS = 100;
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onCommon(Context context, String logTag, String eventId, Map<String, String> logMap) {
        String event = logTag + "/" + eventId + (logMap == null ? "" : " " + logMap);
        synchronized (EVENTS) {
            if (EVENTS.size() == MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
        Log.d(TAG, event);
    }

    /** The events recorded so far in this process, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
