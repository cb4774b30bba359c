package com.oplus.note.aigc.util

import android.content.Context

/** The state of the note that an AI summary is being made for, kept in the app's preferences. */
object SummaryStateUtil {
    private const val PREFS = "summary_state"
    private const val KEY_NOTE_ID = "summary_note_id"
    /**
     * The key is suffixed with the note id, for example "summary_error_42"; KEY_RESULT_ERROR works
     * the same way.
     */
    private const val KEY_ERROR = "summary_error_"
    private const val KEY_RESULT_ERROR = "summary_result_error_"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The note whose summary is made now; empty for none. */
    @JvmStatic
    fun getSummaryNoteId(context: Context): String = prefs(context).getString(KEY_NOTE_ID, "") ?: ""

    /** The error of making the summary of [noteId]; 0 for none. */
    @JvmStatic
    fun getSummaryError(context: Context, noteId: String): Int = prefs(context).getInt(KEY_ERROR + noteId, 0)

    /** The error of the summary's result for [noteId]; 0 for none. */
    @JvmStatic
    fun getSummaryResultError(context: Context, noteId: String): Int = prefs(context).getInt(KEY_RESULT_ERROR + noteId, 0)
}
