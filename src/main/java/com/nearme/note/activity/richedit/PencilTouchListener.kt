/*
 * Updates the pencil-touch flag from each toolbar touch event. The flag is set once per pointer,
 * so the last pointer's tool type wins: a finger at index 0 and a stylus at index 1 give true.
 */
package com.nearme.note.activity.richedit

import android.view.MotionEvent
import com.nearme.note.view.NoteCouiToolBar

class PencilTouchListener : NoteCouiToolBar.OnDispatchTouchEventListener {

    override fun dispatchTouchEvent(event: MotionEvent) {
        for (i in 0 until event.pointerCount) {
            val isPencilTouch = event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS
            NoteViewEditFragment.setPencilTouch(isPencilTouch)
        }
    }
}
