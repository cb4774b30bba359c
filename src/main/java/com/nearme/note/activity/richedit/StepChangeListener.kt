/*
 * Acts as a function taking a step value. Each call launches a coroutine on the main dispatcher in
 * GlobalScope through launchStep.
 */
package com.nearme.note.activity.richedit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StepChangeListener : (Float)->Unit {
    private fun launchStep(step: Float) {
        GlobalScope.launch(Dispatchers.Main) {
        }
    }

    override fun invoke(p1: Float) {
        launchStep(p1)
    }


}
