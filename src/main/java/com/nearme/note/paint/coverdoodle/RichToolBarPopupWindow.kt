/*
 * Shows a popup holding the rich toolbar layout over a cover paint view, sized to wrap its
 * content, with the layout inflated from the paint view's context.
 */
package com.nearme.note.paint.coverdoodle

import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.oplus.note.R
import com.oplus.richtext.editor.view.CoverPaintView

class RichToolBarPopupWindow(view: CoverPaintView?) : PopupWindow() {

    var paintView: CoverPaintView? = view

    init {
        val rootView =
            LayoutInflater.from(paintView?.context).inflate(R.layout.rich_toolbar_layout, null)
        contentView = rootView
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // The popup does not take focus, and touches outside it do not dismiss it.
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = false
    }

    fun show() {
        // Uses paintView's window as the parent and places the popup at its bottom edge with zero
        // offsets.
        showAtLocation(
            paintView,
            Gravity.BOTTOM,
            0,
            0
        )
    }

}
