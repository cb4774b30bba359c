/*
 * Intercepts touches on the selection popup window. A press inside the content lets the window
 * handle the whole gesture. A press outside fades the content out and hides the popup when the
 * gesture ends. It also forwards each event of that gesture, shifted by the popup's offsets, to
 * the anchor's root view.
 */
package com.oplus.note.view.textselect

import android.view.MotionEvent
import android.view.View

internal class TextSelectPopupTouchListener(
    private val popup: TextSelectPopup
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let { ev ->
            if (ev.action == MotionEvent.ACTION_DOWN) {
                popup.touchInside = false
                popup.contentHidden = false
                popup.contentView?.rootView?.let {
                    // The root view's visible rectangle is in the popup window's coordinates, the
                    // same as the touch point's.
                    it.getGlobalVisibleRect(popup.contentRect)
                    val x = ev.x.toInt()
                    val y = ev.y.toInt()
                    popup.touchInside = popup.contentRect.contains(x, y)
                }
                if (!popup.touchInside) {
                    popup.contentView?.alpha = 0f
                    popup.contentHidden = true
                }
            }

            // Returning false passes the event to the popup's own views; touchInside stays fixed
            // until the next down.
            if (popup.touchInside) return false

            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                popup.contentHidden = false
                if (popup.isShowing) {
                    popup.hide(false)
                }
            }

            ev.offsetLocation(popup.offsetX, popup.offsetY)
            popup.anchorViewRef?.get()?.rootView?.dispatchTouchEvent(ev)
        }
        return true
    }
}
