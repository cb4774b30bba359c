package com.nearme.note.activity.richedit

import android.view.MotionEvent
import com.oplus.richtext.editor.view.RichRecyclerView
import kotlin.jvm.internal.Ref

/**
 * Listener for stylus touch events in the rich text editor.
 *
 * @property isStylusTouch Reference wrapper for the stylus touch state
 * @property fragment Reference to the NoteViewEditFragment that contains this listener
 */
class StylusTouchListener(
    private val isStylusTouch: Ref.BooleanRef,
    private val fragment: NoteViewEditFragment
) : RichRecyclerView.OnDispatchTouchEventListener {
    
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }
        
        val pointCount = ev.pointerCount
        for (index in 0 until pointCount) {
            // Each pointer overwrites the flag, so only the last pointer's tool type counts.
            isStylusTouch.element = ev.getToolType(index) == MotionEvent.TOOL_TYPE_STYLUS
        }
        
        // Consumes the event only for a stylus touch while the editor is in view mode; otherwise
        // dispatch continues.
        return isStylusTouch.element && fragment.mViewModel.mCurrentUiMode.isViewMode()
    }
}
