package com.nearme.note.drag

import android.content.ClipData
import android.content.Context
import android.view.View
import com.nearme.note.activity.list.entity.ToDoItem

/** Drags list items out of the app, as text, into another app. */
object NoteListDragHelper {

    fun interface DragStartCallback {
        fun onDragStart(started: Boolean)
    }

    /** Starts dragging the text of [items] from [view]; [callback] hears whether the drag started. */
    fun startDragTodoItem(context: Context, items: List<ToDoItem>, view: View, callback: DragStartCallback?) {
        // One line per item; a to-do without content adds an empty line.
        val text = items.joinToString("\n") { it.toDo.content.orEmpty() }
        val clip = ClipData.newPlainText(LABEL_TODO, text)
        // DRAG_FLAG_GLOBAL lets the drop land in another app; DRAG_FLAG_GLOBAL_URI_READ grants
        // that app read access to content URIs in the clip.
        val started = view.startDragAndDrop(clip, View.DragShadowBuilder(view), null,
            View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ)
        // Hears false when the system refused to start the drag.
        callback?.onDragStart(started)
    }

    private const val LABEL_TODO = "todo"
}
