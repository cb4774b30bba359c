package com.oplus.note.notebook.internal.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** A row that the user may drag by its handle ([getDragView]) to reorder the list. */
abstract class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var itemTouchHelper: ItemTouchHelper? = null

    open fun isDragEnabled(): Boolean = true

    open fun getDragView(): View? = null

    @SuppressLint("ClickableViewAccessibility")
    fun setItemTouchHelper(helper: ItemTouchHelper?) {
        itemTouchHelper = helper
        getDragView()?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isDragEnabled()) {
                itemTouchHelper?.startDrag(this)
            }
            false
        }
    }

    /** The drag of this row began. */
    open fun onItemSelected() = Unit

    /** The row was dropped. */
    open fun onItemDrop() = Unit
}
