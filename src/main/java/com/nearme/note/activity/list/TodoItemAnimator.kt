package com.nearme.note.activity.list

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the to-do list: the default add, remove and move animations, telling a
 * listener each time all running animations have ended.
 */
class TodoItemAnimator : DefaultItemAnimator() {

    private var listener: (() -> Unit)? = null

    private var finishPending = false

    fun setItemAnimatorListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    override fun onAnimationFinished(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        if (!finishPending) {
            finishPending = true
            isRunning(androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
                finishPending = false
                listener?.invoke()
            })
        }
    }
}
