/*
 * Wraps an Animator callback in a function object that forwards every invocation unchanged.
 */
package com.nearme.note.activity.richedit

import android.animation.Animator

class AnimatorCallbackWrapper(private val callback: (Animator) -> Unit) : (Animator) -> Unit {
    override operator fun invoke(anim: Animator) {
        callback(anim)
    }
}
