package com.nearme.note.appwidget

import android.content.ComponentName
import android.content.Context
import android.content.Intent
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

    /** Whether the user has not (yet) agreed to the privacy notice, so nothing may be saved. */
    @JvmStatic
    fun isPrivacyDenied(context: Context?): Boolean = !PrivacyPolicyHelper.isAgreeUserNotice(context)

    @JvmStatic
    fun isAllSpaceChars(text: CharSequence?): Boolean = text.isNullOrBlank()
}
