package com.oplus.richtext.editor.undo

/**
 * Told when a command starts (true) or finishes (false) replaying an undo or redo.
 */
interface CommandStateListener {
    /**
     * [state] is true as replay starts and false when it ends, which for a crop step is after its
     * animation.
     */
    fun notifyCommandState(state: Boolean)
}
