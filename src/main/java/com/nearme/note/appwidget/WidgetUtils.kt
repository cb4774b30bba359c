package com.nearme.note.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.nearme.note.appwidget.notewidget.NoteWidgetProvider
import com.nearme.note.appwidget.todowidget.ToDoWidgetProvider
import com.nearme.note.util.PrivacyPolicyHelper

/** Tells the app's widgets that their data changed. */
object WidgetUtils {
    const val ACTION_TODO_DATA_CHANGED = "com.oplus.note.action.TODO_DATA_CHANGED"

    /** The to-dos changed: the to-do widget reads them again. */
    @JvmStatic
    fun sendTodoDataChangedBroadcast(context: Context) {
        val intent = Intent(ACTION_TODO_DATA_CHANGED)
        intent.component = ComponentName(context, ToDoWidgetProvider::class.java)
        context.sendBroadcast(intent)
    }

    /** The notes changed: the note widgets draw again. */
    @JvmStatic
    fun sendNoteDataChangedBroadcast(context: Context) = requestLayoutWidget(context, NoteWidgetProvider::class.java)

    /** All notes are gone (signed out): the note widgets draw again, with no note. */
    @JvmStatic
    fun delAllNoteWidget(context: Context) = sendNoteDataChangedBroadcast(context)

    /** Has every placed widget of [provider] drawn again. */
    @JvmStatic
    fun requestLayoutWidget(context: Context?, provider: Class<*>) {
        context ?: return
        // Without a widget manager there is nothing to redraw.
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, provider))
        // Nothing is sent when no widget of this provider is placed.
        if (ids.isNotEmpty()) {
            context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }

    /** Whether the user has not (yet) agreed to the privacy notice, so nothing may be saved. */
    @JvmStatic
    fun isPrivacyDenied(context: Context?): Boolean = !PrivacyPolicyHelper.isAgreeUserNotice(context)

    /**
     * True for null, empty, or whitespace-only text.
     */
    @JvmStatic
    fun isAllSpaceChars(text: CharSequence?): Boolean = text.isNullOrBlank()
}
