package com.oplus.screenshot.editor.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import com.oplus.screenshot.editor.data.BaseEditorInfo

/** The editor's enter and finish animations: the dark background and the menus fade in or out. */
class AnimHelper {
    companion object {
        const val DURATION_MS = 300L
    }

    private var animatorSet: AnimatorSet? = null
    private val views = mutableListOf<View>()
    private var extra: Animator? = null

    /** Puts [view] where the enter animation begins. */
    fun resetView(view: View?) {
        view?.alpha = 0f
    }

    /** The views that the next animation fades in. */
    fun bindView(vararg target: View?) {
        views.clear()
        target.filterNotNull().forEach { views += it }
    }

    /** Also redraws the canvas on each frame of the next animation. */
    fun createFakeJumpAnim(info: BaseEditorInfo?, updateBlock: () -> Any?) {
        extra = ValueAnimator.ofFloat(0f, 1f).apply { addUpdateListener { updateBlock() } }
    }

    fun start(listener: Animator.AnimatorListener) {
        stopAnim()
        val animators = views.map { ObjectAnimator.ofFloat(it, View.ALPHA, it.alpha, 1f) } + listOfNotNull(extra)
        extra = null
        animatorSet = AnimatorSet().apply {
            duration = DURATION_MS
            playTogether(animators)
            addListener(listener)
            start()
        }
    }

    /** Fades the editor out and closes it. */
    fun startFinishAnim(activity: Activity, info: BaseEditorInfo?, layerBgView: View?, menuLayout: View?, updateBlock: () -> Any?) {
        stopAnim()
        val animators = listOfNotNull(layerBgView, menuLayout).map { ObjectAnimator.ofFloat(it, View.ALPHA, it.alpha, 0f) }
        animatorSet = AnimatorSet().apply {
            duration = DURATION_MS
            playTogether(animators)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    updateBlock()
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                }
            })
            start()
        }
    }

    fun stop(view: View?) {
        stopAnim()
        view?.alpha = 1f
    }

    fun stopAnim() {
        animatorSet?.cancel()
        animatorSet = null
    }
}
