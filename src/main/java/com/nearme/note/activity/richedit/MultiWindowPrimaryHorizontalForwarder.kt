package com.nearme.note.activity.richedit

/**
 * Forwards the multi-window primary horizontal state to the fragment.
 */
private class MultiWindowPrimaryHorizontalForwarder(val fragment: NoteViewEditFragment)
    : Function1<Boolean, Unit> {
    fun forwardMultiWindowPrimaryHorizontal(isPrimary: Boolean)
        { fragment.notifyInMultiWindowPrimaryHorizontal(isPrimary) }
    /**
     * Lets the forwarder be passed wherever a (Boolean) -> Unit callback is expected.
     */
    override fun invoke(p1: Boolean) = forwardMultiWindowPrimaryHorizontal(p1)
}
