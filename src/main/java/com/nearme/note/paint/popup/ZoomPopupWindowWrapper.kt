/*
 * Shows a small popup over a required anchor view that displays a zoom-size string in a
 * single-line TextView, with an optional text color. show stores the text and color, and
 * updateCustomViewBeforeShow copies them into the view. Once the popup is showing,
 * updatePopupWindow posts a reposition to the anchor's root view. repositionPopupWindow then
 * measures the content and centers it on the anchor, or posts itself again until the anchor has a
 * size. Configuration changes and dismissal both act on the same window proxy, and only while it
 * is showing.
 */
package com.nearme.note.paint.popup

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.note.R
import com.oplus.note.logger.LoggerTags

/**
 * The constructor throws IllegalArgumentException when view is null, even though the parameter
 * defaults to null.
 */
@Suppress("NAME_SHADOWING")
class ZoomPopupWindowWrapper(
    context: Context,
    view: View? = null
) : BaseWindowWrapper<TextView>(context, requireNotNull(view) { "paintView is required" }) {

    companion object {
        private const val TAG = "ZoomPopupWindowWrapper"

        private const val DISPLAY_TEXT_SIZE = 14f

        /**
         * Both touch handlers return false, so touches are never consumed by the popup's
         * listeners.
         */
        private fun handleAnchorTouch(view: View, event: MotionEvent): Boolean {
            return false
        }

        private fun handleContainerTouch(view: View, event: MotionEvent): Boolean {
            return false
        }

        /**
         * This goes back through updatePopupWindow, so a retry does nothing once the window is no
         * longer showing.
         */
        private fun relayoutPopupWindow(wrapper: ZoomPopupWindowWrapper, window: BasePopupWindow, view: View) {
            wrapper.updatePopupWindow(window, view)
        }

        private fun repositionPopupWindow(view: View, window: BasePopupWindow, wrapper: ZoomPopupWindowWrapper) {
            if (view.width > 0 && view.height > 0) {
                // Spec mode 0 is UNSPECIFIED, so the content reports its natural size.
                window.contentView?.measure(
                    View.MeasureSpec.makeMeasureSpec(0, 0),
                    View.MeasureSpec.makeMeasureSpec(0, 0)
                )
                val width = view.width
                val height = view.height
                val measuredWidth = window.contentView?.measuredWidth ?: 0
                val measuredHeight = window.contentView?.measuredHeight ?: 0
                // Each offset is half the difference between anchor and content size; e.g. a
                // 1000x600 anchor with 200x80 content gives (400, 260).
                window.update(view, (width - measuredWidth) / 2, (height - measuredHeight) / 2, -1, -1)
            } else {
                // Anchor not laid out yet, retry once it has a size
                view.post { relayoutPopupWindow(wrapper, window, view) }
            }
        }
    }

    // Read in updateCustomViewBeforeShow when the view is filled.
    private var currentZoomSize: String = "100%"
    // Null means no color is applied, so the view keeps its current color.
    private var currentColor: Int? = null

    // The stored values are replaced even when there is no view to show against, so a later show
    // uses them.
    fun show(zoomSize: String, zoomSizeColor: Int? = null) {
        currentZoomSize = zoomSize
        currentColor = zoomSizeColor
        val anchor = getView()
        if (anchor != null) {
            showPopupWindow(anchor)
        }
    }

    // Builds a fixed dp_90 by dp_44 box, centered within a FrameLayout parent.
    override fun onCreateCustomView(view: View): TextView {
        return TextView(getContext()).apply {
            val textView = requireNotNull(this)
            textView.layoutParams = FrameLayout.LayoutParams(
                textView.context.resources.getDimensionPixelSize(R.dimen.dp_90),
                textView.context.resources.getDimensionPixelSize(R.dimen.dp_44),
                Gravity.CENTER
            )
            textView.maxLines = 1
            textView.isSingleLine = true
            textView.ellipsize = null
            textView.textSize = DISPLAY_TEXT_SIZE
            textView.setTextAppearance(R.style.ZoomPopupBaseText)
            textView.gravity = Gravity.CENTER
        }
    }

    override fun updateCustomViewBeforeShow(anchor: View, view: TextView) {
        super.updateCustomViewBeforeShow(anchor, view)
        view.text = currentZoomSize
        // A null color skips this call, so a color set by an earlier show stays on the view.
        currentColor?.let { view.setTextColor(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onShowPopupWindow(proxy: BasePopupWindow, anchor: View) {
        // A repeated show while visible only repositions, so the flags, listeners and layout
        // params below are applied only when the popup is not already showing.
        if (proxy.isShowing) {
            updatePopupWindow(proxy, anchor)
            return
        }
        // Turned off so the popup does not take touches or focus from the views beneath it.
        proxy.isTouchable = false
        proxy.isFocusable = false
        proxy.isOutsideTouchable = false
        proxy.contentView?.setOnTouchListener { v, event -> handleAnchorTouch(v, event) }
        proxy.container.setOnTouchListener { v, event -> handleContainerTouch(v, event) }
        // -2 is WRAP_CONTENT, so the container sizes itself to the TextView. Assigning the params
        // back applies the change.
        proxy.container.layoutParams?.let { layoutParams ->
            layoutParams.width = -2
            layoutParams.height = -2
            proxy.container.layoutParams = layoutParams
        }
        proxy.show(anchor)
    }

    // newConfig is not read; the change only triggers a reposition of a popup that is already
    // showing.
    fun onConfigurationChanged(newConfig: Configuration) {
        LoggerTags.appDefault.log(Log.INFO, TAG, "onConfigurationChanged")
        val window = getWindowProxy()
        if (window != null && window.isShowing) {
            val view = getView()
            if (view != null) {
                updatePopupWindow(window, view)
            }
        }
    }

    // Returns true whether or not a window was showing.
    override fun popupWindowDismiss(): Boolean {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "popupWindowDismiss")
        val proxy = getWindowProxy()
        if (proxy != null && proxy.isShowing) {
            proxy.dismiss()
        }
        return true
    }

    fun updatePopupWindow(proxy: BasePopupWindow, anchor: View) {
        if (proxy.isShowing) {
            val view = anchor
            // The reposition runs on a later turn of the UI loop. Nothing is posted if the window
            // is not showing.
            view.rootView?.post { repositionPopupWindow(view, proxy, this) }
        }
    }
}
