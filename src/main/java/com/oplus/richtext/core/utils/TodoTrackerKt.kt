package com.oplus.richtext.core.utils

import android.content.Context
import com.oplus.statistics.OplusTrack

/**
 * Reports the to-do status as a string parameter, since the tracking call takes a String-to-String
 * map.
 */
fun trackTodoStatus(context: Context, status: Int) {
    val params = HashMap<String, String>()
    params["todo_status"] = status.toString()
    OplusTrack.onCommon(context, "2001002", "event_note_todo_status", params)
}
