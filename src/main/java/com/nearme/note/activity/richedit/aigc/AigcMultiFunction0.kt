package com.nearme.note.activity.richedit.aigc

import com.oplus.note.view.EmptyContentView
import com.oplus.note.view.EmptyContentViewLoader

/**
 * Shared callback: [kind] 0 hands a text to the AIGC helper, any other
 * kind inflates the empty content view and returns it.
 */
class AigcMultiFunction0(
    val receiver: Any?,
    val argument: Any?,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 casts both fields without checks, so the creator must pass the helper as
                // receiver and a String as argument, or a ClassCastException is thrown.
                NoteViewEditAigcTextHelper.onRewriteTextReceived(receiver as NoteViewEditAigcTextHelper, argument as String)
            }
            else -> {
                val listener = argument as EmptyContentView.PageClickListener
                // The stub is inflated on every call; the listener is attached before the view is
                // returned, so callers never see it without one.
                val it = (receiver as EmptyContentViewLoader).viewStub.inflate() as EmptyContentView
                it.setPageClickListener(listener)
                it
            }
        }
    }
}
