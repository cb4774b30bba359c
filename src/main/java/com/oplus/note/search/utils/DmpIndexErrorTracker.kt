/*
 * Reports a search index failure as one tracking event, with the index type, failure count and
 * failure rate sent as string attributes.
 */
package com.oplus.note.search.utils

import android.content.Context
import com.oplus.statistics.OplusTrack

object DmpIndexErrorTracker {
    @JvmStatic
    fun reportIndexError(context: Context, type: String, count: Int, rate: Float) {
        val attr = HashMap<String, String>()
        attr["key_index_type"] = type
        attr["key_fail_count"] = count.toString()
        // The rate keeps two decimals, so 0.5f is sent as "0.50".
        attr["key_fail_rate"] = "%.2f".format(rate)
        OplusTrack.onCommon(context, "2001034", "event_error_dmp_index", attr)
    }
}
