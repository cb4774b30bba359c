/*
 * Tracks the current toolbar mode and the one before it, and reports each change to an optional
 * listener as new mode, then old mode.
 */
package com.oplus.richtext.editor.view.toolbar

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ModeTransitionChecker

class ToolbarModeState(name: String) : ModeTransitionChecker(name) {

    var mode = 0

    var previousMode = 0

    var valueChangedListener: ((modeAfterChange: Int, modeBeforeChange: Int) -> Unit)? = null

    fun isModeNine() = mode == 9

    fun isModeSeven() = mode == 7

    /**
     * Setting the mode it already has does nothing, so previousMode is left untouched.
     */
    fun changeMode(mode: Int) {
        if (this.mode != mode) {
            previousMode = this.mode
            this.mode = mode
            valueChangedListener?.invoke(this.mode, previousMode)
        }
    }

    /**
     * Toggles back to the earlier mode: mode 9 with previous 7 becomes mode 7 with previous 9.
     */
    fun swapMode() {
        val tempMode = previousMode
        previousMode = mode
        mode = tempMode
        valueChangedListener?.invoke(this.mode, previousMode)
    }
}
