/*
 * Detects an upward drag past a distance threshold that starts while the list is at its bottom,
 * and reports it through onPullUpAnimationComplete when the finger lifts. isAtBottom is refreshed
 * on scroll events and again on each ACTION_DOWN. On ACTION_MOVE the drag is compared with the
 * threshold; once it is reached, isPullingUp is set and the gesture is intercepted. On ACTION_UP
 * or ACTION_CANCEL the callback fires only if both flags hold, and the pull flag is then cleared.
 */
package com.nearme.note.paint.writing

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.note.logger.LoggerTags
import com.oplus.support.dmp.aiask.utils.dp

class HandPaintUpAddListener(
    private val callback: HandPaintListCallback
) : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

    companion object {
        const val TAG = "HandPaintUpAddListener"
        /**
         * Passed through the dp extension before being compared with raw touch distances in
         * pixels.
         */
        private const val TRIGGER_DISTANCE_DP = 500
    }

    private var isAtBottom = false
    private var startY = 0f
    private var isPullingUp = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalItemCount = recyclerView.adapter?.itemCount ?: 0
        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // 检查是否真正到达底部：最后完全可见的item是最后一个item，且不能继续向下滚动
        val canScrollDown = recyclerView.canScrollVertically(1)
        // At bottom means the last completely visible item is the last item and the list cannot
        // scroll further down. With an empty adapter the expected index is -1, which matches
        // NO_POSITION, so an empty list counts as being at the bottom.
        isAtBottom = lastVisiblePosition == totalItemCount - 1 && !canScrollDown

        LoggerTags.appDefault.log(3, TAG, "onScrolled: isAtBottom=$isAtBottom, lastPos=$lastVisiblePosition, total=$totalItemCount, canScrollDown=$canScrollDown")
    }


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = e.y
                isPullingUp = false
                checkIsAtBottom(rv)
                LoggerTags.appDefault.log(3, TAG, "ACTION_DOWN: startY=$startY, isAtBottom=$isAtBottom")
            }
            MotionEvent.ACTION_MOVE -> {
                if (isAtBottom && !isPullingUp) {
                    val currentY = e.y
                    // The distance is positive when the finger moves up. For example, startY 1800
                    // and y 1200 give 600, which triggers if the converted threshold is 600 or
                    // less.
                    val distance = startY - currentY
                    val triggerDistance = TRIGGER_DISTANCE_DP.dp
                    LoggerTags.appDefault.log(3, TAG, "ACTION_MOVE: currentY=$currentY, distance=$distance, trigger=$triggerDistance")

                    if (distance >= triggerDistance) {
                        // 标记为上拉状态
                        isPullingUp = true
                        LoggerTags.appDefault.log(3, TAG, "ACTION_MOVE: 触发上拉，拦截事件")
                        // 拦截事件，防止RecyclerView滚动
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                if (!isPullingUp && isAtBottom) {
                    val currentY = e.y
                    val distance = startY - currentY
                    val triggerDistance = TRIGGER_DISTANCE_DP.dp
                    LoggerTags.appDefault.log(3, TAG, "onTouchEvent ACTION_MOVE: distance=$distance")

                    if (distance >= triggerDistance) {
                        // 标记为上拉状态
                        isPullingUp = true
                        LoggerTags.appDefault.log(3, TAG, "onTouchEvent: 设置isPullingUp=true")
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LoggerTags.appDefault.log(3, TAG, "ACTION_UP/CANCEL: isPullingUp=$isPullingUp, isAtBottom=$isAtBottom")
                // Both flags must still hold, so a drag that started away from the bottom, or was
                // reset because a child took over, never fires the callback.
                if (isPullingUp && isAtBottom) {
                    LoggerTags.appDefault.log(3, TAG, "触发回调: onPullUpAnimationComplete")
                    callback.onPullUpAnimationComplete()
                }
                // Cleared on every up or cancel so the next gesture starts fresh; startY is
                // overwritten on the next ACTION_DOWN.
                isPullingUp = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // When a child takes over the gesture, any pending pull is dropped, so the release will
        // not fire the callback.
        if (disallowIntercept) {
            LoggerTags.appDefault.log(3, TAG, "onRequestDisallowInterceptTouchEvent: 重置状态")
            isPullingUp = false
        }
    }

    private fun checkIsAtBottom(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalItemCount = recyclerView.adapter?.itemCount ?: 0
        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // 检查是否真正到达底部：最后完全可见的item是最后一个item，且不能继续向下滚动
        val canScrollDown = recyclerView.canScrollVertically(1)
        isAtBottom = lastVisiblePosition == totalItemCount - 1 && !canScrollDown

        LoggerTags.appDefault.log(3, TAG, "checkIsAtBottom: isAtBottom=$isAtBottom, lastPos=$lastVisiblePosition, total=$totalItemCount, canScrollDown=$canScrollDown")
    }

    /**
     * 重置所有状态，用于外部重置监听器状态
     */
    fun reset() {
        LoggerTags.appDefault.log(3, TAG, "reset: 重置所有状态")
        // After a reset, isAtBottom stays false until the next scroll or ACTION_DOWN recomputes
        // it.
        isAtBottom = false
        startY = 0f
        isPullingUp = false
    }
}
