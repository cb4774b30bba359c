package com.oplus.richtext.editor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.richtext.editor.R

/**
 * A handle at the top (type 0) or bottom (type 1) edge of the paint canvas. Dragging it tells the
 * [DragListener] how far it moved, kept within the range that the canvas sets at the drag's start.
 */
class PaintHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    interface DragListener {
        fun onHandleDragStart(handleType: Int, actionEvent: Int)
        fun onHandleDragPause()
        fun onHandleDragMove(deltaY: Float, handleType: Int)
        fun onHandleDragEnd(handleType: Int)
    }

    private var dragListener: DragListener? = null
    private var touchStateHelper: TouchStateHelper? = null
    private var handStateListener: ((Boolean) -> Unit)? = null
    private var paintScale = 1f
    /**
     * No limits apply until setDragRange is called.
     */
    private var minY = -Float.MAX_VALUE
    private var maxY = Float.MAX_VALUE
    private var lastRawY = 0f
    private var edgeY = 0f
    var contentInfo: String? = null
        private set

    /** The top handle is type 0, the bottom one type 1. */
    val handleType: Int
        get() = if (id == R.id.paint_handle_bottom) 1 else 0

    fun setOnHandleDragListener(listener: DragListener?) {
        dragListener = listener
    }

    fun setTouchStateHelper(helper: TouchStateHelper?) {
        touchStateHelper = helper
    }

    fun setOnHandleViewHandStateChangeListener(listener: ((Boolean) -> Unit)?) {
        handStateListener = listener
    }

    fun setPaintScale(scale: Float) {
        paintScale = scale
    }

    fun setDragRange(min: Float, max: Float) {
        minY = min
        maxY = max
    }

    fun setContentInfo(info: String?) {
        contentInfo = info
        contentDescription = info
    }

    /** Puts the handle's centre on the rect's top or bottom edge, in the middle of its width. */
    fun updatePosition(rect: Rect) {
        // edgeY holds the edge position that a drag moves from.
        edgeY = (if (handleType == 0) rect.top else rect.bottom).toFloat()
        // Translations are offsets from the laid-out left and top, so those are subtracted.
        translationX = rect.exactCenterX() - width / 2f - left
        translationY = edgeY - height / 2f - top
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled handle passes touches on.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Moves are measured in raw screen Y, which doesn't shift as the handle itself
                // moves.
                lastRawY = event.rawY
                touchStateHelper?.isTouching = true
                handStateListener?.invoke(true)
                dragListener?.onHandleDragStart(handleType, MotionEvent.ACTION_DOWN)
            }
            MotionEvent.ACTION_MOVE -> {
                // The edge is clamped to minY..maxY, and a max below min clamps to min. Example:
                // edge 500, finger 30 down, max 520 moves 20.
                val target = (edgeY + event.rawY - lastRawY).coerceIn(minY, maxOf(minY, maxY))
                val delta = target - edgeY
                // lastRawY follows the finger even when clamped, so moving back moves the edge at
                // once.
                lastRawY = event.rawY
                // At a limit the drag reports a pause rather than a zero move.
                if (delta == 0f) {
                    dragListener?.onHandleDragPause()
                } else {
                    edgeY = target
                    translationY += delta
                    dragListener?.onHandleDragMove(delta, handleType)
                }
            }
            // Cancel ends a drag like an up, so the touch state is always released.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchStateHelper?.isTouching = false
                handStateListener?.invoke(false)
                dragListener?.onHandleDragEnd(handleType)
            }
        }
        // Every event is consumed while enabled, which keeps the gesture on the handle.
        return true
    }
}
