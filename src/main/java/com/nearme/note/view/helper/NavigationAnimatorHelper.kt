/*
 * Slides a NavigationBarView up from below its own height when it is shown, and back down when it
 * is dismissed.
 */
package com.nearme.note.view.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import com.google.android.material.navigation.NavigationBarView

/** Slides the bottom menu of a list's edit mode in and out. */
class NavigationAnimatorHelper(private val context: Context) {

    /**
     * Stays null until initToolNavigationAnimator runs; until then, show and dismiss return
     * without doing anything.
     */
    private var navigation: NavigationBarView? = null

    fun initToolNavigationAnimator(navigation: NavigationBarView) {
        this.navigation = navigation
    }

    fun showToolNavigation(onShown: (() -> Unit)? = null) {
        val view = navigation ?: return
        view.visibility = View.VISIBLE
        // The view starts one full height below its place; a view not yet laid out has height 0
        // and does not slide.
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(DURATION).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onShown?.invoke()
            }
        }).start()
    }

    fun dismissToolNavigation() {
        val view = navigation ?: return
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // GONE is set only when the slide ends, so the bar stays visible while it moves
                // out.
                view.visibility = View.GONE
            }
        }).start()
    }

    companion object {
        private const val DURATION = 200L
    }
}
