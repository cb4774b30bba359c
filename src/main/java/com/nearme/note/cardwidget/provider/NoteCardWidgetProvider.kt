package com.nearme.note.cardwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.nearme.note.MyApplication
import com.nearme.note.appwidget.notewidget.NoteWidgetProvider
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.oplus.note.R
import java.util.concurrent.Executors

/**
 * The note cards on the launcher: each card shows the latest note (its title and text) and opens
 * the app. [postUIToCard] draws every placed card and note widget again after the notes or to-dos
 * changed.
 */
class NoteCardWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // goAsync() keeps the broadcast alive until the off-thread redraw finishes it.
        updateNoteViews(context, appWidgetManager, appWidgetIds, goAsync())
    }

    /** Redraws every placed note card and note widget; [isPrivacyChanged] when the user's privacy choice changed. */
    @JvmOverloads
    fun postUIToCard(isPrivacyChanged: Boolean = false) {
        val context = MyApplication.appContext
        val manager = AppWidgetManager.getInstance(context) ?: return
        // Note cards and note widgets get the same views, so both are redrawn together.
        val ids = listOf(NoteCardWidgetProvider::class.java, NoteWidgetProvider::class.java)
            .flatMap { manager.getAppWidgetIds(ComponentName(context, it)).asList() }
        if (ids.isNotEmpty()) {
            // No pending result here, because this runs outside a broadcast and there is nothing
            // to finish.
            updateNoteViews(context, manager, ids.toIntArray(), null)
        }
    }

    companion object {
        /**
         * One shared instance serves the postUIToCard callers.
         */
        private val provider by lazy { NoteCardWidgetProvider() }
        /**
         * A single thread keeps redraws in order, so a slower earlier redraw cannot overwrite a
         * newer one.
         */
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "NoteCard") }

        @JvmStatic
        fun getInstance(): NoteCardWidgetProvider = provider

        /** Draws the latest note (not in the recycle bin) on the widgets [appWidgetIds], off the main thread. */
        fun updateNoteViews(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray, pending: android.content.BroadcastReceiver.PendingResult?) {
            val appContext = context.applicationContext
            executor.execute {
                try {
                    // Only notes with recycleTime 0 that are not deleted count, and the newest by
                    // updateTime wins. The result is null when no note is left.
                    val note = AppDatabase.getInstance().richNoteDao().getAllRichNotes()
                        .filter { it.recycleTime == 0L && !it.deleted }
                        .maxByOrNull { it.updateTime }
                    val views = RemoteViews(appContext.packageName, R.layout.widget_note_card)
                    // An empty title shows the app name, and no note at all shows the no-note
                    // text.
                    views.setTextViewText(R.id.note_card_title, note?.title?.takeIf { it.isNotEmpty() }
                        ?: appContext.getString(if (note == null) R.string.memo_sync_toast_no_note else R.string.app_name))
                    views.setTextViewText(R.id.note_card_text, note?.text ?: "")
                    val open = PendingIntent.getActivity(appContext, 0,
                        Intent(appContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    views.setOnClickPendingIntent(R.id.note_card_root, open)
                    // Every id gets the same views.
                    appWidgetIds.forEach { manager.updateAppWidget(it, views) }
                } finally {
                    // finish() is in finally so the broadcast is released even when the query
                    // throws.
                    pending?.finish()
                }
            }
        }
    }
}
