package com.oplus.cloudkit.view

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import kotlin.jvm.JvmStatic

/**
 * [LinkMovementMethod] for sub views that consumes touches falling past the end of the text.
 */
class SubViewMovementMethod : LinkMovementMethod() {

    companion object {

        private val sInstance: SubViewMovementMethod? by lazy {
            SubViewMovementMethod()
        }

        @JvmStatic
        fun getInstance(): SubViewMovementMethod? = sInstance

    }

    /**
     * Only down and up are hit-tested here, so moves and cancels always go straight to the link
     * handling.
     */
    override fun onTouchEvent(widget: TextView, spannable: Spannable?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {

            var x = event.x.toInt()
            var y = event.y.toInt()

            // Touch coordinates are relative to the view, so padding is removed and scroll added
            // to reach layout coordinates.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            // A touch right of the last character maps to offset text.length, which is caught
            // below so no link fires there.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A touch at or past the end of the text is consumed here
            // instead of being handled by the link movement method.
            if (off >= widget.text.length) {
                return true
            }
        }
        return super.onTouchEvent(widget, spannable, event)
    }
}
