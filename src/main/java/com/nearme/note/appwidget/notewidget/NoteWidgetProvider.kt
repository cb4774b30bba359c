package com.nearme.note.appwidget.notewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider

/** The note widget on the launcher: like the note card, it shows the latest note and opens the app. */
class NoteWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // goAsync() keeps the broadcast alive until the off-thread redraw finishes it.
        NoteCardWidgetProvider.updateNoteViews(context, appWidgetManager, appWidgetIds, goAsync())
    }
}
