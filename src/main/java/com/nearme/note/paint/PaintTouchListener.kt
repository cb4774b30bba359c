/*
 * Routes each touch by type: 0 returns CropActivity's handler result for the target; any other
 * type treats the target as a FloatingMenu, tests the point against its touchRect, and leaves the
 * event unconsumed.
 */
package com.nearme.note.paint

import android.view.MotionEvent
import android.view.View
import com.oplus.note.view.floatingmenu.FloatingMenu

class PaintTouchListener(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        @Suppress("DEPRECATION")
        when (type) {
            // The target is cast without a check, so it must match the type passed to the
            // constructor.
            0 /* CropActivity */ -> return CropActivity.onPaintTouch(target as CropActivity, v, event)
            else /* FloatingMenu */ -> { (target as FloatingMenu).apply {
                // 结果未使用，不拦截触摸事件
                touchRect.contains(event!!.x, event.y)
                } }
        }
        return false
    }
}
