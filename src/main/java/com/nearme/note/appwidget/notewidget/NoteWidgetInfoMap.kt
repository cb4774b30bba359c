package com.nearme.note.appwidget.notewidget

import android.content.Context
import android.content.SharedPreferences

/** Which note each placed note widget shows (widget id to note id), kept across starts. */
class NoteWidgetInfoMap private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Forgets every widget's note (the notes were cleared). */
    fun clear() {
        // apply() writes on a background thread, but this process sees the cleared map at once.
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS = "note_widget_info"

        @Volatile
        private var instance: NoteWidgetInfoMap? = null

        fun getInstance(context: Context): NoteWidgetInfoMap =
            instance ?: synchronized(this) { instance ?: NoteWidgetInfoMap(context.applicationContext).also { instance = it } }
    }
}
