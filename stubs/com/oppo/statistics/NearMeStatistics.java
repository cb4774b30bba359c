/*
 * Stand-in for the older name of the vendor statistics SDK (com.oppo.statistics), which no
 * registry serves: it hands each event on to the OplusTrack stand-in.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oplus.statistics.OplusTrack;

import java.util.Map;

public class NearMeStatistics {
    public static void onCommon(Context context, String logTag, String eventId, Map<String, String> logMap) {
        OplusTrack.onCommon(context, logTag, eventId, logMap);
    }
}
