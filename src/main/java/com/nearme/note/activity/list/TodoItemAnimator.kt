package com.nearme.note.activity.list

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the to-do list: the default add, remove and move animations, telling a
 * listener each time all running animations have ended.
 */
class TodoItemAnimator : DefaultItemAnimator() {

    private var listener: (() -> Unit)? = null

    fun setItemAnimatorListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    override fun onAnimationFinished(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        if (!isRunning) {
            listener?.invoke()
        }
    }
}
