package com.nearme.note.activity.richedit

/**
 * UiHelperFactory
 *
 * Supplies a new NoteViewEditFragmentUiHelper on each call.
 */
object UiHelperFactory : () -> NoteViewEditFragmentUiHelper {
    /**
     * Each call builds a fresh helper, so callers never share one instance.
     */
    fun create(): NoteViewEditFragmentUiHelper = NoteViewEditFragmentUiHelper()

    override fun invoke(): NoteViewEditFragmentUiHelper = create()
}
