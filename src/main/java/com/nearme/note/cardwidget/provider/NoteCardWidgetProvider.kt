package com.nearme.note.cardwidget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.nearme.note.MyApplication

/**
 * The note cards on the launcher: each card shows a note. [postUIToCard] asks every placed card
 * to draw itself again after the notes or to-dos changed.
 */
class NoteCardWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            appWidgetManager.updateAppWidget(id, android.widget.RemoteViews(context.packageName, 0))
        }
    }

    /** Redraws every placed card; [isPrivacyChanged] when the user's privacy choice changed. */
    @JvmOverloads
    fun postUIToCard(isPrivacyChanged: Boolean = false) {
        val context = MyApplication.appContext
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, NoteCardWidgetProvider::class.java))
        if (ids.isNotEmpty()) {
            context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(context, NoteCardWidgetProvider::class.java))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }

    companion object {
        private val provider by lazy { NoteCardWidgetProvider() }

        @JvmStatic
        fun getInstance(): NoteCardWidgetProvider = provider
    }
}
