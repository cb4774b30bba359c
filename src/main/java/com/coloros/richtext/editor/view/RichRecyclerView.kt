/*
 * Shows the rich text rows in a recycler that uses its own linear layout manager and has no item
 * animations. In view mode, a tap is taken before the children see it and turns into a request for
 * the intercept dialog. In edit mode, scroll requests for the focused row are aimed at its cursor
 * rectangle. Size changes go out through the notify callbacks, and a shrink scrolls the focused
 * row back into view. Rows are found by their position among the children that are currently
 * attached.
 */
package com.coloros.richtext.editor.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloros.cloud.logging.AppLogger
import com.coloros.richtext.editor.view.widget.RichLinearLayoutManager
import com.oplus.richtext.editor.utils.SpanStyleHelper

class RichRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    // Shows the intercept dialog on a tap while in view mode
    var detector: GestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val listener = mInterceptListener
            // Returning false lets the touch go on to the children as usual.
            if (!viewMode || listener == null) {
                return false
            }
            listener.showInterceptDialog()
            return true
        }
    })
    var mInterceptListener: OnInterceptListener? = null

    var notifyWidthChange: (() -> Unit)? = null
    var notifyHeightChange: ((Int) -> Unit)? = null
    /**
     * Called with the height the view is expected to have before a bottom margin change is laid
     * out.
     */
    var notifyForecastHeightChange: ((Int) -> Unit)? = null

    /**
     * True means view mode, where taps open the dialog; false means edit mode, where cursor-based
     * scrolling applies.
     */
    var viewMode = true


    // Reads the parent's private recycler through reflection once and caches it
    var noteRecycler: Recycler? = null
        get() {
            // The local name shadows the backing field; the private setter stores the value. If
            // the read fails, the error is logged, null is returned and the read is tried again on
            // the next access.
            if (field == null) {
                try {
                    val field =
                        RichRecyclerView::class.java.superclass.getDeclaredField("mRecycler")
                    field.isAccessible = true
                    val value = field.get(this)
                    this.noteRecycler = value as Recycler
                    AppLogger.BASIC.d("RichRecyclerView", "getNoteRecycler $noteRecycler")
                } catch (e: Throwable) {
                    AppLogger.BASIC.e("RichRecyclerView", "getNoteRecycler error: $e")
                }
            }
            return field
        }
        private set
    var localLayoutManager: RichLinearLayoutManager

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppLogger.BASIC.d(
            "RichRecyclerView",
            "onSizeChanged: From [$oldw, $oldh] -> [$w, $h]"
        )
        super.onSizeChanged(w, h, oldw, oldh)
        // A new height is only reported when the width is above 300 px and the height is not zero.
        if (w > 300 && h != 0) {
            notifyHeightChange?.invoke(h)
        }
        // Changes of 1 px are ignored: going from 1080 to 1081 is not reported, but going from
        // 1080 to 1078 is.
        if (oldw - 1 > w || oldw + 1 < w) {
            notifyWidthChange?.invoke()
        }

        // When the view gets shorter, the focused row's focus rectangle is requested on screen 50
        // ms later, after the size change has been handled.
        if (h < oldh) {
            val focusedChild = localLayoutManager.focusedChild
            if (focusedChild is RichEditText) {
                val rect = Rect()
                focusedChild.getFocusedRect(rect)
                postDelayed({
                    requestChildRectangleOnScreen(focusedChild, rect, true)

                }, 50L)
            }
        }
    }

    init {
        localLayoutManager = object : RichLinearLayoutManager(context) {
            private val focusedRect = Rect()
            override fun requestChildRectangleOnScreen(
                parent: RecyclerView,
                child: View,
                rect: Rect,
                immediate: Boolean,
                focusedChildVisible: Boolean,
            ): Boolean {

                // In edit mode, a focused EditText asks to show its focus rectangle rather than
                // the one given, as long as that rectangle fits. For example, a 60 px rectangle
                // fits in an 800 px parent. The request is always immediate and treats the focused
                // child as visible.
                if (!viewMode && child is EditText) {
                    if (child.hasFocus()) {
                        child.getFocusedRect(focusedRect)
                        if (parent.bottom - parent.top > focusedRect.height()) {
                            rect.set(focusedRect)
                            AppLogger.BASIC.d("RichRecyclerView", "requestChildRectangleOnScreen: change  $rect")
                        }
                    }
                }
                return super.requestChildRectangleOnScreen(parent, child, rect, true, true)
            }

        }
        this.layoutManager = localLayoutManager

        // With no item animator, row changes are not animated.
        itemAnimator = null
    }

    /**
     * Finds the edit text at the given position, scrolling to it first when it is not on screen.
     */
    fun findEditText(position: Int, listener: OnEditTextFoundListener) {
        val editText = getEditTextForPosition(position)
        if (editText != null) {
            listener.find(editText)
        } else {
            scrollToPosition(position)
            // The listener removes itself on the first layout. If the row is still not attached
            // after scrolling, the listener is never called.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    getEditTextForPosition(position)?.let { listener.find(it) }
                }
            })
        }
    }

    /**
     * Only attached children are searched, so rows that are off screen give null.
     */
    fun getEditTextForPosition(position: Int): RichEditText? {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view is RichEditText && view.position == position) {
                AppLogger.BASIC.d(
                    "RichRecyclerView",
                    "getEditTextForPositionOnScreen $position, editText position is ${view.position}"
                )
                return view
            }
        }
        AppLogger.BASIC.d(
            "RichRecyclerView",
            "getEditTextForPositionOnScreen $position null"
        )
        return null
    }

    /**
     * Only the text rows that are attached are cleared.
     */
    fun clearEditTextStyles() {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view is RichEditText) {
                view.text?.let {
                    SpanStyleHelper.clearStyles(it, null)
                }
            }
        }
    }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        AppLogger.BASIC.d(
            "RichRecyclerView",
            "scrollToPositionWithOffset: position $position, offset $offset"
        )
        localLayoutManager.scrollToPositionWithOffset(position, offset)
    }

    fun setInterceptListener(listener: OnInterceptListener?) {
        mInterceptListener = listener
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Every intercepted event goes through the detector first; a tap it takes in view mode
        // never reaches the children.
        return if (detector.onTouchEvent(event)) {
            true
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    interface OnEditTextFoundListener {
        fun find(editText: RichEditText)
    }

    interface OnInterceptListener {
        fun showInterceptDialog()
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
