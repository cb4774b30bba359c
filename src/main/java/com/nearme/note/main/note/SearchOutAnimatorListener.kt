/*
 * When the search-exit animation ends, re-enables title scaling on the helper's behavior and makes
 * the title layout visible again.
 */
package com.nearme.note.main.note

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class SearchOutAnimatorListener(private val helper: SearchViewAnimatorHelper) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Nothing is restored if the helper has no recyclerView. Otherwise the work is posted to
        // that view's message queue.
        helper.recyclerView?.let { view ->
            view.post {
                // restore title scaling and show the title again
                helper.behavior?.setScaleEnable(true)
                helper.titleLayout?.setVisibility(View.VISIBLE)
            }
        }
    }
}
