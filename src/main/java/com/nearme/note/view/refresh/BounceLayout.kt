/*
 * Tracks one vertical drag: onInterceptTouchEvent claims the gesture after a downward move past
 * the touch slop, and onTouchEvent then moves the content and the header's container by the same
 * offset. The owner supplies the content view, a BounceHandler that says whether it is at its top,
 * an optional EventForwardingHelper that can veto events, the header with its container, and the
 * thresholds.
 */
package com.nearme.note.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Pull-to-refresh: when its content is scrolled to the top, pulling down moves the content (and
 * the header above it) down, up to [setMMaxDragDistance]. Released past [setMDragDistanceThreshold],
 * it stays open and the [BounceCallBack] starts the refresh, until [setRefreshCompleted].
 */
class BounceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var refreshEnable = true
    private var bounceHandler: BounceHandler? = null
    private var content: View? = null
    private var forwardingHelper: EventForwardingHelper? = null
    private var header: DefaultHeader? = null
    private var callBack: BounceCallBack? = null
    private var dragDistanceThreshold = 0
    private var maxDragDistance = 0
    private var downY = 0f
    private var dragging = false
    /**
     * Distance the finger must move down past the ACTION_DOWN point before the layout takes the
     * gesture.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * While true, canPull refuses every event, so a second pull cannot start until
     * setRefreshCompleted.
     */
    var isRefreshing = false
        private set

    fun setRefreshEnable(enable: Boolean) {
        refreshEnable = enable
    }

    fun setBounceHandler(handler: BounceHandler, content: View?) {
        bounceHandler = handler
        this.content = content
    }

    fun setEventForwardingHelper(helper: EventForwardingHelper) {
        forwardingHelper = helper
    }

    fun setHeaderView(header: DefaultHeader, container: ViewGroup?) {
        this.header = header
        // Any earlier header view is removed, so the container holds only this header.
        container?.removeAllViews()
        container?.addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        header.setRefreshing(false)
    }

    /**
     * Returns the same callback so that callers can keep a reference in one expression.
     */
    fun setBounceCallBack(callBack: BounceCallBack): BounceCallBack {
        this.callBack = callBack
        return callBack
    }

    fun setMDragDistanceThreshold(threshold: Int) {
        dragDistanceThreshold = threshold
    }

    fun setMMaxDragDistance(distance: Int) {
        maxDragDistance = distance
    }

    /** Closes the pulled header after a refresh. */
    fun setRefreshCompleted() {
        isRefreshing = false
        header?.setRefreshing(false)
        moveTo(0f)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canPull(ev)) {
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Upward moves or moves within the slop leave dragging false, so the child keeps the
            // events.
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) {
                dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) {
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            // The offset is the finger's distance from the ACTION_DOWN point, clamped to the range
            // from 0 to the maximum; for example, a 900 px tall layout with no maximum set allows
            // 300 px.
            MotionEvent.ACTION_MOVE -> moveTo((ev.y - downY).coerceIn(0f, maxDistance()))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val pulled = content?.translationY ?: 0f
                // A threshold of 0 or less never starts a refresh, and the content always springs
                // back.
                if (pulled >= dragDistanceThreshold && dragDistanceThreshold > 0) {
                    isRefreshing = true
                    header?.setRefreshing(true)
                    // The content rests at the threshold, capped at the maximum, while the refresh
                    // runs.
                    moveTo(dragDistanceThreshold.toFloat().coerceAtMost(maxDistance()))
                    callBack?.startRefresh()
                } else {
                    moveTo(0f)
                }
            }
        }
        return true
    }

    private fun canPull(ev: MotionEvent): Boolean {
        val target = content ?: return false
        return refreshEnable && !isRefreshing && forwardingHelper?.dropTouchEvent(ev) != true &&
            bounceHandler?.canChildDrag(target) == true
    }

    /**
     * With no maximum set, a pull can go a third of the layout's height.
     */
    private fun maxDistance(): Float = if (maxDragDistance > 0) maxDragDistance.toFloat() else height / 3f

    private fun moveTo(offset: Float) {
        // The header's container moves with the content, so the header stays directly above it.
        content?.translationY = offset
        (header?.parent as? View)?.translationY = offset
    }
}
