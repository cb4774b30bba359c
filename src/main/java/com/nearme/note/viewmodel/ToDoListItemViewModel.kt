package com.nearme.note.viewmodel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.activity.list.entity.ToDoItem

/**
 * The state and actions of one to-do row: a long press starts a drag (sort, or drag out in
 * selection mode) through the list's callback.
 */
class ToDoListItemViewModel(val item: ToDoItem, private val callback: TodoAdapter.Callback) {

    fun onItemLongClick(viewHolder: RecyclerView.ViewHolder, view: View) {
        // The empty lambda means nothing more runs here once the list's callback handles the
        // press.
        callback.onItemLongClick(item, viewHolder, view) {}
    }

}
