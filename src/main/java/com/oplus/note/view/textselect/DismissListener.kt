/*
 * When a touch lands outside, hides the handle view's base popup if it is showing, marking the
 * handle suppressed first, and then hides the optional selection popup.
 */
package com.oplus.note.view.textselect

internal class DismissListener(
    private val popup: TextSelectHandleView
) : BasePopup.OnTouchOutsideListener {
    override fun onTouchOutside() {
        popup.basePopup.let { anchor ->
            if (anchor.isShowing) {
                popup.suppressed = true
                anchor.hide(true)
            }
        }
        popup.selectPopup?.let { select ->
            if (select.isShowing) {
                select.hide(true)
            }
        }
    }
}
