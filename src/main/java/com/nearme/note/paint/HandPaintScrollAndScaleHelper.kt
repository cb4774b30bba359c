/*
 * Keeps a PaintView canvas and a RecyclerView of page backgrounds moving together while the user
 * scrolls and zooms. The canvas's ScrollListener, registered by init, gets each scale and vertical
 * delta. It applies the scale and horizontal offset to the RecyclerView as an animation matrix,
 * scrolls the RecyclerView by the rounded vertical delta, and reports the upward and downward
 * scroll room back through maxMoveBlock. totalScrollY and lastScrollY are shared by that callback,
 * scrollContent and the restore path, so a fractional remainder carries over from one call to the
 * next. A RecyclerView scroll listener works out the page at the view's center and reports page
 * changes. Around a configuration change, saveScrollStateForConfigChange must run before it and
 * restoreScrollPositionIfPending after it; the saved state is used at most once.
 */
package com.nearme.note.paint

import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener
import kotlin.math.max

/**
 * 手写笔滚动与缩放辅助类
 *
 * 封装手写笔记中与滚动、缩放相关的逻辑：
 * - 滚动同步（PV ↔ RV）
 * - 缩放处理
 * - 边界计算
 * - 页码指示器更新
 * - 配置变更时的滚动状态保存/恢复
 *
 * @param pv PaintView 实例
 * @param rv RecyclerView 实例
 * @param paintSkinPopWindowListener 皮肤选择弹窗隐藏回调
 */
class HandPaintScrollAndScaleHelper(
    private val pv: PaintView,
    private val rv: RecyclerView,
    private val paintSkinPopWindowListener: PaintSkinPopWindowListener
) {
    companion object {
        private const val TAG = "HandPaintPageScaleHelper"

        //最大缩放值
        private const val MAX_SCALE_VALUE = 3f

        //最小缩放值
        private const val MIN_SCALE_VALUE = 0.75f
        /**
         * Public copies of the scale bounds that resetScale passes to the canvas.
         */
        val maxScale get() = MAX_SCALE_VALUE
        val minScale get() = MIN_SCALE_VALUE

        //吸附偏移量
        private const val ADSORPTION_OFFSET = 0.05f

        //触摸画布后隐藏皮肤选择pop的延时时间
        const val DELAY_TIME_HIDE_PAINT_SKIN_POP = 300L

        //受约束的缩放值
        private const val NUMBER_THREE = 3
    }

    /**
     * Bound to the main looper so the delayed hide task runs on the UI thread; the post and both
     * removeCallbacks calls must use this one instance.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel exactly the pending hide
     * request.
     */
    private val hidePaintSkinPopWindowTask: Runnable = Runnable {
        paintSkinPopWindowListener.hidePopWindow()
    }

    //缩放指示器
    private var scaleIndicator: NewPaintScaleIndicator? = null

    /**
     * currentPageNumber is 1-based and stays 0 until a page is first shown, so the clamp maps that
     * initial 0 to index 0 instead of -1.
     */
    val currentPageIndex: Int
        get() = (currentPageNumber - 1).coerceAtLeast(0)

    //默认的渲染缩放值
    var defaultScale: Float = -1F
        private set

    //实际的渲染缩放值
    var runScale: Float = -1F
        private set

    //笔记变换值
    var paintScale: Float = 1.0f
        private set

    //滚动Y值
    private var totalScrollY: Float = 0f
    //上一次滚动的Y值
    private var lastScrollY: Int = 0

    //当前笔记滚动状态
    private var scrollState: Boolean = false

    //是否在底部
    var lastKnownWasAtBottom: Boolean = false
        private set

    //当前页码
    var currentPageNumber: Int = 0
        private set

    //页码变化回调
    private var onPageChanged: ((Int) -> Unit)? = null

    /** Interface for hiding the paint skin pop-up window. */
    interface PaintSkinPopWindowListener {

        /**
         * Hide the paint skin pop-up window.
         */
        fun hidePopWindow()

    }

    /**
     * RecyclerView 滚动监听：取消隐藏皮肤弹窗的任务、计算当前页并更新分页指示器。
     */
    private val pageUpdateScrollListener = object : RecyclerView.OnScrollListener() {
        // Recomputes the page once scrolling settles, so the indicator shows where the list
        // finally stopped.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) showCenterVisiblePage()
        }

        // A touch on the canvas queues a hide 300 ms later; any list scroll before then cancels
        // it, so a touch that turns into a scroll leaves the pop window open.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // 取消尚未执行的隐藏皮肤弹窗任务
            handler.removeCallbacks(hidePaintSkinPopWindowTask)
            showCenterVisiblePage()
        }
    }

    /**
     * Initialize scroll and scale subsystem.
     * Register scroll listener and scale callbacks.
     */
    fun init() {
        // The canvas listener moves the list in response to canvas gestures, and the list listener
        // only tracks the page number.
        val listener = getScrollListener()
        pv.setScrollListener(listener)
        rv.addOnScrollListener(pageUpdateScrollListener)
    }

    /**
     * Notify the scale indicator that the configuration has changed (e.g. orientation or locale change).
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        scaleIndicator?.onConfigurationChanged(newConfig)
    }

    /**
     * Passing null stops scale updates and configuration forwarding to the indicator.
     */
    fun setScaleIndicator(indicator: NewPaintScaleIndicator?) {
        scaleIndicator = indicator
    }

    /**
     * Initialize defaultScale on first visible page rect and reset scale bounds.
     */
    fun resetScale(itemRectF: RectF) {
        // defaultScale starts at -1, so only the first call sets it to page width divided by
        // canvas width, for example 900 / 1080 = 0.833. runScale starts equal to it, so
        // getPaintScaleValue begins at 1. Later calls only reapply the min and max scale.
        if (defaultScale < 0F) {
            defaultScale = itemRectF.width() / pv.width
            LoggerTags.appDefault.log(3, TAG, "defaultScale: $defaultScale")
            runScale = defaultScale
        }
        pv.setMinScale(MIN_SCALE_VALUE)
        pv.setMaxScale(MAX_SCALE_VALUE)
    }

    /**
     * 点击时按当前渲染缩放值设置渲染矩形，并进入对应页面的编辑模式。
     *
     * @param position 目标页面在适配器中的位置
     * @param itemRectF 目标页面矩形
     * @param click 是否为用户点击触发
     */
    fun setRendRectDirectly(
        position: Int,
        itemRectF: RectF,
        click: Boolean = false,
    ) {
        // Does nothing unless click is true, which is not the default. The rect is rendered at the
        // current runScale, centered horizontally, before the adapter switches that page to edit
        // mode.
        if (click) {
            // 直接刷新到实际渲染尺寸
            pv.setRendRectWitScale(itemRectF, pv.width / 2.0F, 0F, runScale, false);
            // 设置吸附偏移量
            pv.setAdsorptionOffset(ADSORPTION_OFFSET);
            (rv.adapter as? HandPaintNoteBgAdapter)?.enterEditMode(position);

        }

    }

    /**
     * 点击时仅设置渲染矩形，并进入对应页面的编辑模式。
     *
     * @param position 目标页面在适配器中的位置
     * @param itemRectF 目标页面矩形
     * @param click 是否为用户点击触发
     */
    fun setRendRectAfterLoad(position: Int, itemRectF: RectF, click: Boolean = false) {
        // Does nothing unless click is true. Unlike setRendRectDirectly, it sets the rect without
        // applying runScale.
        if (click) {
            // 只设置渲染矩形，不做缩放
            pv.setRendRectOnly(itemRectF);
            // 设置吸附偏移量
            pv.setAdsorptionOffset(ADSORPTION_OFFSET);
            (rv.adapter as? HandPaintNoteBgAdapter)?.enterEditMode(position);
        }
    }

    /**
     * onScrollScale keeps runScale = defaultScale * paintScale, so this ratio equals the latest
     * paintScale. While both are still -1 it gives 1.
     */
    fun getPaintScaleValue(): Float {
        return runScale / defaultScale
    }

    /**
     * 计算缩放值
     */
    private fun changeDefaultScale(oldRendWidth: Int, newRendWidth: Int) {
        // Skipped while defaultScale still holds its -1 start value.
        if (defaultScale <= 0) {
            return
        }
        // Keeps the total blank margin beside the page fixed in pixels. With an old width of 1000
        // and defaultScale 0.8 the margin is 200 px; at a new width of 2000 the result is 1 - 1000
        // * 0.2 / 2000 = 0.9, and 2000 * 0.1 is again 200 px.
        val wh = 1f
        // 保持页面两侧留白的像素宽度不变
        val altDefaultPageScale = wh - oldRendWidth * (wh - defaultScale) / newRendWidth
        defaultScale = altDefaultPageScale
    }

    /**
     * 尺寸变化后做相应的矩形调整
     * @param newRectF 新尺寸的矩形
     * @param oldWidth 旧宽
     * @param newWidth 新宽
     */
    fun sizeChange(newRectF: RectF, oldWidth: Int, newWidth: Int) {
        // 尺寸变化后重新计算defaultScale
        changeDefaultScale(oldWidth, newWidth)

        // Zoomed-out case, where the page is re-centered at the new width. contractionLeft is the
        // old width minus the page's unscaled width, and the new left works out to (newWidth -
        // scaled width) / 2. Example: old width 1000, left 250 and paintScale 0.5 give
        // contractionLeft 0. A new width of 1200 then gives a scaled width of 600, left 300 and
        // right 900.
        if (paintScale < 1) {
            // 根据旧宽和当前left还原出的左侧位置
            val contractionLeft = oldWidth - (oldWidth - newRectF.left * 2) / paintScale
            // 缩放前后宽度的差值
            val widthOffset = newWidth - contractionLeft - paintScale * (newWidth - contractionLeft)
            // 新的left
            val adjustedHorStart = contractionLeft / 2 + widthOffset / 2
            // 缩放后的高度=页面矩形缩放后的宽 * 新矩形的高 / 新矩形的宽， 保证宽和高的比例不变
            val height = paintScale * (newWidth - contractionLeft) * newRectF.height() / newRectF.width()
            newRectF.left = adjustedHorStart
            newRectF.right = adjustedHorStart + paintScale * (newWidth - contractionLeft)
            newRectF.bottom = newRectF.top + height
        } else if (newRectF.width() >= newWidth) {
            val realViewHeight = newRectF.width()
            // 计算放大后左侧允许的边界
            val expectLeft = newWidth * (1 - defaultScale) * (newRectF.width() / (newWidth * defaultScale)) / 2
            // 计算放大后右侧允许的边界
            val expectRight = newWidth - expectLeft
            // Rounded to whole pixels on the tighter side: floor lowers the left limit and ceil
            // raises the right limit.
            val limitLeft = Math.floor(expectLeft.toDouble()).toFloat()
            val limitRight = Math.ceil(expectRight.toDouble()).toFloat()
            // 校正时x轴最小值
            if (newRectF.left > limitLeft) {
                newRectF.left = limitLeft
                newRectF.right = limitLeft + realViewHeight
            } else if (newRectF.right < limitRight) {
                // 校正时x轴最大值
                newRectF.right = limitRight
                newRectF.left = limitRight - realViewHeight
            }
        }
        LoggerTags.appDefault.log(3, TAG, "sizeChange changeRendRectFromSizeChange: $newRectF, $oldWidth, $newWidth, defaultScale: $defaultScale")
        // The canvas gets the adjusted rect along with both widths.
        pv.changeRendRectFromSizeChange(newRectF, oldWidth, newWidth)
    }

    /**
     * Called with a 1-based page number, and only when the number changes.
     */
    fun setPageChangeListener(listener: (Int) -> Unit) {
        onPageChanged = listener
    }

    // ---------- 笔记编辑界面配置变更时保持滚动位置 ----------

    /** 配置变更前保存的画布矩形状态 */
    @Volatile
    private var configChangeSavedState: ConfigChangeSavedScrollState? = null

    /**
     * scaleMatrix belongs to this listener object and is reset at the start of each scale
     * callback.
     */
    private fun getScrollListener(): ScrollListener {
        return object : ScrollListener {
            private val scaleMatrix = Matrix()
            override fun onScrollStart(rendRectF: RectF) {
                scrollState = true
                LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "onScrollStart: $rendRectF")
                return
            }

            override fun onScrollEnd(rendRectF: RectF) {
                LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "onScrollEnd: $rendRectF")
                val state = false
                scrollState = state
            }

            override fun onScrollRestricted() {
                return
            }

            override fun onScrollScale(
                rendRectF: RectF,
                showRectF: RectF?,
                scale: ScaleData,
                maxMoveBlock: (Int, Int) -> Unit
            ) {
                // Stored for sizeChange and for the bounds math below.
                paintScale = scale.scale
                // 将 PV 的缩放和水平平移矩阵应用到 RV
                rv.apply {
                    // The translate is post-applied after the scale, so offsetX is in screen
                    // pixels and is not scaled. Vertical movement is handled separately by
                    // scrollBy.
                    scaleMatrix.reset()
                    scaleMatrix.postScale(paintScale, paintScale)
                    scaleMatrix.postTranslate(scale.offsetX, 0F)
                    animationMatrix = scaleMatrix
                }

                // 每次缩放时的偏移量
                totalScrollY += scale.dy
                // Scale deltas are summed as floats, and the list scrolls only by the whole-pixel
                // gap between that sum and what it has already applied. With deltas of 0.4 three
                // times: the first gives rint(0.4) = 0, the second gives rint(0.8 - 0) = 1 and
                // lastScrollY becomes 1, the third gives rint(1.2 - 1) = 0. The negation means
                // canvas and list use opposite signs.
                val dy = Math.rint((totalScrollY - lastScrollY).toDouble()).toInt()
                if (dy != 0) {
                    rv.scrollBy(0, -dy)
                }

                // 记录已同步到 RV 的滚动位置
                lastScrollY = Math.rint(totalScrollY.toDouble()).toInt()
                // Keeps runScale in step so getPaintScaleValue and the indicator see the new zoom.
                runScale = defaultScale * paintScale
                // Offsets are converted into canvas pixels by multiplying by paintScale. call is
                // the upward room, never below the list's scaled offset or 0.
                val scrollY = rv.computeVerticalScrollOffset().toFloat() * paintScale
                val call = Math.max(-lastScrollY * paintScale, Math.max(scrollY, 0.0f))
                val scrollRange = rv.computeVerticalScrollRange().toFloat() * paintScale
                val scrollExtent = rv.computeVerticalScrollExtent().toFloat() * paintScale
                val baseBottomPadding = (rv.adapter as? HandPaintNoteBgAdapter)?.getBottomPadding() ?: 0
                // Bottom padding counts proportionally when zoomed out and shrinks linearly to 0
                // between scale 1 and 3. With padding 200: scale 0.75 gives 150, scale 2 gives (3
                // - 2) * 200 / 2 = 100, scale 3 gives 0.
                val bottomPaddingToSubtract = when {
                    paintScale <= 1f -> baseBottomPadding * paintScale  // 缩小时按比例缩小
                    else -> {
                        // 放大时，padding随scale从baseBottomPadding减小到0
                        (NUMBER_THREE - paintScale.coerceIn(1f, NUMBER_THREE.toFloat())) * baseBottomPadding / 2f
                    }
                }
                // Remaining downward room in canvas pixels, clamped at 0; reaching 0 marks the
                // view as at the bottom.
                val leftY = (scrollRange - scrollExtent - scrollY - bottomPaddingToSubtract).coerceAtLeast(0.0f)
                lastKnownWasAtBottom = leftY <= 0f

                LoggerTags.appDefault.log(3, TAG, "onScrollScale: $dy, $lastScrollY, [${rv.scrollY}], call: [$call, $leftY], scrollY: $scrollY, scaleData: $scale, \nscale: $runScale, default: $defaultScale, showScale: ${paintScale / defaultScale}, \nbaseBottomPadding: $baseBottomPadding, bottomPaddingToSubtract: $bottomPaddingToSubtract, paintScale: $paintScale")

                // The indicator gets both values, so it can show the zoom relative to the default.
                scaleIndicator?.updateHandPaintScale(runScale, defaultScale)

                // The canvas gets the upward room first and the downward room second, rounded to
                // whole pixels.
                maxMoveBlock(Math.rint(call.toDouble()).toInt(), Math.rint(leftY.toDouble()).toInt())
            }

            override fun touchCanvas(down: Boolean) {
                // Only a finger-down posts the hide. Removing the task first restarts the 300 ms
                // delay when touches repeat.
                if (down) {
                    handler.removeCallbacks(hidePaintSkinPopWindowTask)
                    handler.postDelayed(hidePaintSkinPopWindowTask, DELAY_TIME_HIDE_PAINT_SKIN_POP)
                }
                LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "touchCanvas: $down")
            }

            private fun activePaint(rendRectF: RectF) {}
        }
    }

    /**
     * 计算屏幕中心可见的页码并通知页码变化
     */
    private fun showCenterVisiblePage() {
        // Returns silently without a LinearLayoutManager or an adapter. The adapter's dataSize is
        // used when available; otherwise the plain item count.
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val adapter = rv.adapter ?: return
        val maxCount = (adapter as? HandPaintNoteBgAdapter)?.dataSize ?: adapter.itemCount
        if (maxCount <= 0) return
        // 获取可见的第一个和最后一个item位置
        var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // itemCount is computed before the negative-position check and is used only once both
        // positions are valid.
        val itemCount = lastVisibleItem - firstVisibleItem + 1
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return

        val completeStart = layoutManager.findFirstCompletelyVisibleItemPosition()
        val completeEnd = layoutManager.findLastCompletelyVisibleItemPosition()
        // With three or more items on screen, a fully visible first item wins, and otherwise a
        // fully visible last item. Example: items 2 to 5 visible with item 2 fully shown gives
        // page 3.
        if (itemCount >= 3) {
            if (completeStart == firstVisibleItem && completeStart >= 0) {
                showPage(completeStart + 1, maxCount)
                return
            }
            if (completeEnd == lastVisibleItem && completeEnd >= 0) {
                showPage(completeEnd + 1, maxCount)
                return
            }
        }

        // Otherwise the page is the child under the center of the list's visible region.
        val visibleRect = Rect()
        rv.getLocalVisibleRect(visibleRect)
        val centerRvY = (visibleRect.top + visibleRect.bottom) / 2f
        val centerRvX = rv.width / 2f
        val centerChild = getCenterChildView(centerRvX, centerRvY)
        if (centerChild != null) {
            val position = rv.getChildAdapterPosition(centerChild)
            if (position >= 0) showPage(position + 1, maxCount)
        } else {
            // Falls back to the first visible item when nothing lies under the center.
            if (firstVisibleItem >= 0) showPage(firstVisibleItem + 1, maxCount)
        }
    }

    private fun showPage(number: Int, maxCount: Int) {
        if (maxCount <= 0) {
            LoggerTags.appDefault.log(3, TAG, "showPage: maxCount is invalid or empty: $maxCount")
            return
        }
        // Clamped to 1..maxCount. The callback runs before currentPageNumber is updated, so a
        // listener that reads it still sees the old page.
        val validNumber = number.coerceIn(1, maxCount)
        if (currentPageNumber != validNumber) {
            onPageChanged?.invoke(validNumber)
            currentPageNumber = validNumber
        }
    }

    /**
     * 获取中心子视图
     */
    private fun getCenterChildView(rvX: Float, rvY: Float): View? {
        // Children are laid out in untransformed coordinates while animationMatrix scales and
        // shifts the drawing, so the center point is mapped back through the inverse. Example:
        // scale 2 with no offset maps (540, 1000) to (270, 500). A matrix that cannot be inverted
        // returns null, and the caller falls back. The local pv shadows the field.
        val matrix = rv.animationMatrix ?: Matrix()
        val inverseMatrix = Matrix()
        if (!matrix.invert(inverseMatrix)) return null
        val pv = floatArrayOf(rvX, rvY)
        inverseMatrix.mapPoints(pv)
        return rv.findChildViewUnder(pv[0], pv[1])
    }

    // 滚动恢复前捕获的边界相关参数
    private data class RestoreScrollBounds(
        val callScrollY: Float,
        val scrollRange: Float,
        val scrollExtent: Float,
        val leftY: Float,
        val bottomPaddingToSubtract: Float
    )

    // 滚动恢复的临时纠偏结果（tempY）与边界状态（shouldUnifyAtBottom）
    private data class RestoreClampResult(
        val tempY: Int,
        val shouldUnifyAtBottom: Boolean
    )

    /**
     * Repeats the bounds math of onScrollScale for a given offset and scale. The only difference
     * is the base padding: twice the list height when the list has a height, and the adapter's
     * padding only when the height is 0 (for example 2000 px gives 4000).
     */
    private fun computeRestoreScrollBounds(rvOffset: Int, scaleValue: Float): RestoreScrollBounds {
        val scrollY = rvOffset * scaleValue
        val callScrollY = max(-lastScrollY * scaleValue, max(scrollY, 0.0f))
        val scrollRange = rv.computeVerticalScrollRange() * scaleValue
        val scrollExtent = rv.computeVerticalScrollExtent() * scaleValue
        val recyclerHeight = rv.height
        val baseBottomPadding = if (recyclerHeight > 0) (2 * recyclerHeight).toInt() else {
            val adapter = rv.adapter as? HandPaintNoteBgAdapter
            adapter?.getBottomPadding() ?: 0
        }
        val bottomPaddingToSubtract = if (scaleValue <= 1f) {
            baseBottomPadding * scaleValue
        } else {
            (NUMBER_THREE - scaleValue.coerceIn(1f, NUMBER_THREE.toFloat())) * baseBottomPadding / 2f
        }
        val leftY = (scrollRange - scrollExtent - scrollY - bottomPaddingToSubtract).coerceAtLeast(0f)
        return RestoreScrollBounds(callScrollY, scrollRange, scrollExtent, leftY, bottomPaddingToSubtract)
    }

    private fun computeRestoreClampResult(
        pvTop: Float,
        savedRendRectTop: Float,
        rvOffset: Int,
        scaleValue: Float,
        bounds: RestoreScrollBounds
    ): RestoreClampResult {
        // The scale is floored at 0.75, the same as MIN_SCALE_VALUE, before it is used as a
        // divisor.
        val safeScale = scaleValue.coerceAtLeast(0.75f)
        // rawTempY is how far the canvas top must move to return to the saved top. It is clamped
        // to the scroll room in canvas pixels, then divided by the scale to get list pixels.
        val rawTempY = savedRendRectTop - pvTop
        val clampedTempY = rawTempY.coerceIn(-bounds.leftY, bounds.callScrollY) / safeScale

        // Predicts the list offset after that move, to test whether it would go past the bottom.
        val currentY = rvOffset - Math.rint(clampedTempY.toDouble()).toInt()
        val tempOffsetY = currentY.coerceAtLeast(0) * safeScale
        val isScrolledToBottom =
            bounds.scrollRange - bounds.scrollExtent - tempOffsetY - bounds.bottomPaddingToSubtract < 0f
        val isScrollOvers = rawTempY > bounds.callScrollY
        // Snaps to the bottom when the target lies beyond the downward room, when the predicted
        // offset passes the bottom, or when there is no downward room and the move is not upward.
        // It never snaps when the target exceeds the upward room.
        val shouldUnifyAtBottom =
            (rawTempY < -bounds.leftY || isScrolledToBottom || (bounds.leftY <= 0f && rawTempY <= 0f)) && !isScrollOvers

        // Bottom case: if the list is already past its real bottom, move back by the excess. For
        // example range 10000, extent 2000, padding 1000 and scale 1 give a bottom of 7000, so an
        // offset of 7500 gives 500. Otherwise move down by all of the remaining room.
        val tempY = if (shouldUnifyAtBottom) {
            val expectedBottomRvOffset =
                ((bounds.scrollRange - bounds.scrollExtent - bounds.bottomPaddingToSubtract) / safeScale).coerceAtLeast(0f).toInt()
            if (rvOffset > expectedBottomRvOffset) {
                LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionAfterConfigChange: correct to actual bottom rvOffset $rvOffset -> $expectedBottomRvOffset")
                rvOffset - expectedBottomRvOffset
            } else {
                Math.rint((-bounds.leftY / safeScale).toDouble()).toInt()
            }
        } else {
            Math.rint(clampedTempY.toDouble()).toInt()
        }
        return RestoreClampResult(tempY, shouldUnifyAtBottom)
    }

    /**
     * tempY is in list pixels. The canvas scrolls by tempY times the scale as one gesture, and the
     * list scrolls by -tempY, matching the sign convention in scrollContent.
     */
    private fun applyRestoreScroll(result: RestoreClampResult, scaleValue: Float) {
        // 停止画布当前的滚动
        pv.stopScroll()
        pv.scrollFromGesture(Math.rint((result.tempY * scaleValue).toDouble()).toInt())
        // 手势结束
        pv.scrollFromGestureEnd()
        if (result.tempY != 0) {
            rv.scrollBy(0, -result.tempY)
        }
    }

    /**
     * Reseeds totalScrollY and lastScrollY from the list's actual offset, clamped into its range.
     * Later deltas then start from the real position, and any leftover fraction is dropped.
     */
    private fun syncScrollStateAfterRestore(
        scaleValue: Float,
        bounds: RestoreScrollBounds,
        result: RestoreClampResult
    ) {
        val scrollRange = rv.computeVerticalScrollRange()
        val rvOffset = rv.computeVerticalScrollOffset().coerceIn(0, scrollRange)
        totalScrollY = rvOffset.toFloat()
        lastScrollY = rvOffset

        val scrollY = totalScrollY * scaleValue
        val leftY = (scrollRange * scaleValue -
            rv.computeVerticalScrollExtent() * scaleValue -
            scrollY -
            bounds.bottomPaddingToSubtract)
            .coerceAtLeast(0f)
        lastKnownWasAtBottom = leftY <= 0f

        // Passes the upward and downward room to the canvas. Unlike scrollContent, the first value
        // here is the positive scaled offset.
        if (pv.isAttachedToWindow) {
            pv.setWebScrollValues(Math.rint(scrollY.toDouble()).toInt(), Math.rint(leftY.toDouble()).toInt())
        }

        if (result.shouldUnifyAtBottom && pv.isAttachedToWindow) {
            LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionAfterConfigChange: [bottom] rvOffset=$rvOffset pvTop=${pv.rendRect?.top}")
        }
    }

    /**
     * 配置变更时恢复手绘笔记滚动位置。
     * PV 基于 rendRect.top 滚动，故从 PV.getRendRect() 获取最新滚动位置；
     * 从 RV.computeVerticalScrollOffset() 获取当前 RV 滚动位置。
     *
     * @param savedRendRectTop 配置变更前 PV.rendRect.top
     * @param savedRendRectLeft 配置变更前 PV.rendRect.left（可选，目标 top 时忽略）
     * @param oldRendWidth 配置变更前 PV.rendRect.width()（可选，目标 top 时忽略）
     * @param oldRendHeight 配置变更前 PV.rendRect.height()（可选，目标 top 时用于按高度比例缩放 savedRendRectTop）
     */
    fun restoreScrollPositionAfterConfigChange(
        savedRendRectTop: Float,
        savedRendRectLeft: Float? = null,
        oldRendWidth: Float = 0f,
        oldRendHeight: Float = 0f
    ) {
        // Nothing is restored when the canvas has no rect or an empty one.
        val pvRendRect = pv.rendRect
        if (pvRendRect == null || pvRendRect.isEmpty) {
            LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionAfterConfigChange: skip rect=null or empty")
            return
        }

        val rvOffset = rv.computeVerticalScrollOffset()
        val scaleValue = getPaintScaleValue()
        // PV 矩形高度变化时，按高度比例换算保存的 top
        val effectiveSavedTop = if (oldRendHeight > 0f) {
            // Example: saved top -900 with the rect height growing from 3000 to 4000 gives -1200.
            val heightRatio = pvRendRect.height() / oldRendHeight
            savedRendRectTop * heightRatio
        } else {
            savedRendRectTop
        }

        val bounds = computeRestoreScrollBounds(rvOffset = rvOffset, scaleValue = scaleValue)
        val result = computeRestoreClampResult(
            pvTop = pvRendRect.top,
            savedRendRectTop = effectiveSavedTop,
            rvOffset = rvOffset,
            scaleValue = scaleValue,
            bounds = bounds
        )

        // The scroll is applied immediately. The state sync is posted to a later main-thread pass,
        // and any exception there is only logged.
        applyRestoreScroll(result, scaleValue)

        // post 执行时 RV/PV 可能已 detach，需先检查视图仍有效
        rv.post {
            if (!rv.isAttachedToWindow || !pv.isAttachedToWindow) return@post
            runCatching {
                syncScrollStateAfterRestore(scaleValue, bounds, result)
            }.onFailure { e ->
                LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionAfterConfigChange: post skip ${e.message}")
            }
        }
    }

    /**
     * 如有配置变更前保存的滚动状态，则恢复手绘笔记滚动位置。
     *
     * @return 是否执行了恢复
     */
    fun restoreScrollPositionIfPending(): Boolean {
        // The saved state is cleared before restoring, so each save is restored at most once and a
        // second call returns false.
        val saved = configChangeSavedState ?: return false
        configChangeSavedState = null
        LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionIfPending: start top=${saved.rendRectTop}")
        restoreScrollPositionAfterConfigChange(
            saved.rendRectTop,
            saved.rendRectLeft,
            saved.oldRendWidth,
            saved.oldRendHeight
        )
        LoggerTags.appDefault.log(3, TAG, "restoreScrollPositionIfPending: done")
        return true
    }

    /**
     * Clearing on every skipped save stops an older saved state from being restored later.
     */
    private fun clearConfigChangeSavedStateAndReturnFalse(): Boolean {
        configChangeSavedState = null
        return false
    }

    /**
     * 配置变更前保存 PV 画布滚动状态。
     *
     * @return 是否执行了保存
     */
    fun saveScrollStateForConfigChange(): Boolean {
        // Captures the rect's top, left, width and height.
        val pvRendRect = pv.rendRect
        if (pvRendRect == null) {
            LoggerTags.appDefault.log(3, TAG, "saveScrollStateForConfigChange: skip rect=null")
            return clearConfigChangeSavedStateAndReturnFalse()
        }
        if (pvRendRect.isEmpty) {
            LoggerTags.appDefault.log(3, TAG, "saveScrollStateForConfigChange: skip rect=empty")
            return clearConfigChangeSavedStateAndReturnFalse()
        }
        val rvOffset = rv.computeVerticalScrollOffset()
        // A negative list offset skips the save.
        if (rvOffset < 0) {
            LoggerTags.appDefault.log(3, TAG, "saveScrollStateForConfigChange: skip rvOffset=$rvOffset scrollRange=${rv.computeVerticalScrollRange()} scrollExtent=${rv.computeVerticalScrollExtent()}")
            return clearConfigChangeSavedStateAndReturnFalse()
        }
        configChangeSavedState = ConfigChangeSavedScrollState(
            rendRectTop = pvRendRect.top,
            rendRectLeft = pvRendRect.left,
            oldRendWidth = pvRendRect.width(),
            oldRendHeight = pvRendRect.height()
        )
        LoggerTags.appDefault.log(3, TAG, "saveScrollStateForConfigChange: top=${pvRendRect.top}")
        return true
    }

    /**
     * 滚动内容。
     *
     * @param offsetY 滚动偏移量
     * @param delete 是否为删除操作
     */
    fun scrollContent(offsetY: Float, delete: Boolean = false) {
        // 停止画布当前的滚动
        pv.stopScroll()
        // With delete the canvas is not scrolled, but the list still moves. offsetY is in canvas
        // pixels and is divided by the scale into list pixels: at scale 2, 100 becomes 50.
        if (!delete) {
            pv.scrollFromGesture(offsetY.toInt())
            pv.scrollFromGestureEnd()
        }

        // PV 的偏移按缩放比例换算后同步到 RV
        val pvScaleValue = getPaintScaleValue()
        totalScrollY += offsetY / pvScaleValue
        val called = Math.rint((totalScrollY - lastScrollY).toDouble()).toInt()
        if (called != 0) {
            rv.scrollBy(0, -called)
        }
        lastScrollY = Math.rint(totalScrollY.toDouble()).toInt()
        val scrollY = rv.computeVerticalScrollOffset().toFloat() * pvScaleValue
        // Unlike onScrollScale, the upward value is -lastScrollY times the scale with no clamp.
        // The downward room subtracts half the screen height, scaled, instead of the bottom
        // padding.
        val call = -lastScrollY.toFloat() * pvScaleValue
        // 计算剩余高度
        val leftY = (rv.computeVerticalScrollRange() * pvScaleValue -
                rv.computeVerticalScrollExtent() * pvScaleValue -
                pv.context.resources.displayMetrics.heightPixels / 2f * pvScaleValue -
                scrollY).coerceAtLeast(0f)
        // 同步 PV 的滚动范围
        pv.setWebScrollValues(Math.rint(call.toDouble()).toInt(), Math.rint(leftY.toDouble()).toInt());
    }
}
