package com.nearme.note.activity.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.list.entity.ToDoItem

/**
 * Drag-sort of the to-do list: a to-do row can be dragged up and down (started by a long press);
 * the adapter moves it, and the list's callback hears the start, the moves, the end and the drop.
 */
class TodoItemTouchHelperCallBack(private val adapter: TodoAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val type = adapter.getItemViewType(viewHolder.bindingAdapterPosition.coerceAtLeast(0))
        if (type != ToDoItem.TYPE_TODO || adapter.callback.hasSelectionMode()) {
            return 0
        }
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.callback.onItemMoveStart(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.callback.onItemMoveEnd(viewHolder)
        adapter.callback.onItemClear(viewHolder)
    }
}
