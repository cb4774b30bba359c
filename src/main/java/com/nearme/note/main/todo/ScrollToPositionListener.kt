package com.nearme.note.main.todo

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.COUILinearLayoutManager

class ScrollToPositionListener(private val fragment: TodoFragment, private val position: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val layoutManager: COUILinearLayoutManager? =
            fragment.binding?.todoList?.layoutManager as? COUILinearLayoutManager
        if (layoutManager != null) {
            // The offset is the header height, so a 120px header puts the item's top 120px below
            // the list top rather than under the header. A missing header gives 0.
            val headerViewHeight: Int = fragment.binding?.headerLayout?.height ?: 0
            layoutManager.scrollToPositionWithOffset(position, headerViewHeight)
        }
        // 移除监听器，避免多次调用
        fragment.binding?.todoList?.postDelayed({
            removeGlobalLayoutListener(fragment, this)
        }, 300)
    }

    companion object {
        fun removeGlobalLayoutListener(
            fragment: TodoFragment,
            listener: ViewTreeObserver.OnGlobalLayoutListener
        ) {
            val viewTreeObserver = fragment.binding?.todoList?.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
    }
}
