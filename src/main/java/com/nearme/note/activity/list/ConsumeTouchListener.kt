/*
 * Reports every touch as handled; CONSUME_TOUCH is one shared instance that holds no state.
 */
package com.nearme.note.activity.list

import android.view.MotionEvent
import android.view.View

class ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true

    companion object {
        val CONSUME_TOUCH = ConsumeTouchListener()
    }

}
