/*
 * Turns a doodle-engine paint view into a resizable drawing block for the rich-text editor. It
 * filters and locks touches, detects short taps to pass to a web view, and drives two drag handles
 * that grow or shrink the canvas. A handle drag goes through handleDragListener. That listener
 * sets each handle's drag range, asks the engine to extend or shrink, then refreshes
 * paintVisibleRect, repositions the handles and notifies onCanvasSizeChangeListener. When the host
 * context's class is named CropActivity, the first full rect given to updateHandlePosition is kept
 * and bounds every later drag. initEngine ties the view to the host lifecycle, and onDestroy
 * undoes that registration.
 */
package com.oplus.richtext.editor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.graphics.toRect
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oplus.note.baseres.R.dimen
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.OsdkProxy
import com.oplus.note.view.ScrollBarHelper
import com.oplus.note.view.WVScrollbarView
import com.oplus.richtext.core.utils.RichUiHelper
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitModel
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CoverPaintView : PaintView, DefaultLifecycleObserver {

    companion object {
        /**
         * Picks the fragment manager handed to the engine in onCreate. It is always null when
         * ToolkitModel.runOplus is set. Otherwise an activity gives its supportFragmentManager and
         * a fragment gives its childFragmentManager; any other owner gives null.
         */
        fun obtainFragmentManager(owner: LifecycleOwner): FragmentManager? {
            if (ToolkitModel.runOplus) return null
            else {
                return when (owner) {
                    is FragmentActivity -> owner.supportFragmentManager
                    is Fragment -> owner.childFragmentManager
                    else -> null
                }
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Added in init. It removes itself on the first global layout, so onGlobalListener runs at
     * most once, and only if it was set before that layout.
     */
    private val globalLayoutListener: GlobalLayoutListener by lazy { GlobalLayoutListener() }

    /**
     * The per-device tap tolerance that dispatchTouchEvent uses to tell a click from a drag.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * Every write is pushed to both handles. Touching them here forces their lazy creation, which
     * inflates the handle container. reset() writes 1f through this setter.
     */
    var paintScale = 1f
        set(value) {
            field = value
            paintHandleTop.setPaintScale(value)
            paintHandleBottom.setPaintScale(value)
        }

    /**
     * One helper shared by both handles, so they see the same touching state that
     * setHandleTouching writes.
     */
    private val touchStateHelper by lazy { TouchStateHelper() }

    /**
     * When false, onDestroy leaves the engine alive and the owner must call destroyPaintView
     * itself.
     */
    private var autoDestroy = true

    /**
     * Looked up by id in the handle container. If the id is missing, a hidden PaintHandleView that
     * is attached nowhere is made, so callers never get null. Both handles report to the same
     * listener, which tells them apart by handle type (0 is treated as top).
     */
    val paintHandleTop: PaintHandleView by lazy {
        (obtainHandleContainer().findViewById<PaintHandleView>(R.id.paint_handle_top) ?: PaintHandleView(context).apply {
            visibility = View.GONE
        }).apply {
            setOnHandleDragListener(handleDragListener)
            setTouchStateHelper(touchStateHelper)
        }
    }

    val paintHandleBottom: PaintHandleView by lazy {
        (obtainHandleContainer().findViewById<PaintHandleView>(R.id.paint_handle_bottom) ?: PaintHandleView(context).apply {
            visibility = View.GONE
        }).apply {
            setOnHandleDragListener(handleDragListener)
            setTouchStateHelper(touchStateHelper)
        }
    }

    /**
     * When false, onInterceptTouchEvent and onTouchEvent consume every event, so nothing reaches
     * the engine or the scrollbar.
     */
    private var paintInputEnabled = true

    /**
     * Checked at the start of every drag callback; when false, handle drags change nothing.
     */
    private var handlesEditable = true

    private val paintHandleAnimationHelper by lazy { PaintHandleAnimationHelper() }

    private val paintAutoExtendHelper by lazy { PaintAutoExtendHelper(this) }

    private val paintBorderAnimHelper by lazy { PaintBorderAnimHelper(this) }

    /**
     * Starts from a resource and is replaced only by setMaxCanvasHeightByBlockWidth. It bounds
     * bottom-handle growth and the max-reached check.
     */
    var maxCanvasHeight = context.resources.getDimensionPixelSize(dimen.max_paint_height)
        private set
    val minCanvasHeight = context.resources.getDimensionPixelSize(dimen.min_paint_height)

    // CropActivity优化缩放比例，用于在画布尺寸变化时使用优化比例而不是重新计算
    var cropActivityOptimalScale: Float = 1.0f
        /**
         * Within this class it is only reset to 1.0 by clearCropActivityCache.
         * updateHandleAndWebPaint uses it when positive and otherwise falls back to contentScale.
         */
        private set

    val padding = context.resources.getDimensionPixelSize(dimen.dp_80)
    val minPadding = context.resources.getDimensionPixelSize(dimen.dp_24)

    /**
     * The setter redraws the background view so the new type shows at once.
     */
    var paintEditBgType: String = "empty"
        set(value) {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "paintEditBgType changed: old=$field, new=$value")
            field = value
            paintEditBgView?.invalidate()
        }

    init {
        // Registered at construction, before any layout, so the one-shot global listener can see
        // the first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private var onGlobalListener: (() -> Unit)? = null
    private var scrollBarHelper: ScrollBarHelper? = null
    /**
     * Fed from onInterceptTouchEvent when ToolkitModel.runOplus is false and from onTouchEvent
     * when it is true, so exactly one of the two paths calls it.
     */
    var skinWindowInterceptTouchEvent: ((MotionEvent) -> Unit)? = null
    /**
     * The block's current on-screen bounds. A drag start does nothing while this is null.
     */
    var paintVisibleRect: Rect? = null
    /**
     * Receives the visible rect, whether only positions changed, the grow or shrink direction, and
     * paintScale after each handle move.
     */
    var onCanvasSizeChangeListener: ((rect: Rect, isUpdatePos: Boolean, isExtend: Boolean, paintScale: Float) -> Unit)? = null
        private set
    var webviewTriggerClick: ((downEvent: MotionEvent, upEvent: MotionEvent, outSideChange: Boolean?) -> Unit)? = null
    private var insertMode = false
    private var scrollRect: Boolean? = null
    var getOnMaxCanvasReachedListener: (() -> Unit)? = null
    /**
     * A positive value makes a MOVE-triggered drag start return early, so no range is set while
     * the outer view can still scroll.
     */
    private var verticalRemainScrollProvider: (() -> Int)? = null
    private var dragStateChangeListener: ((Rect, Int) -> Unit)? = null
    private var inSplitMode = false
    private var handleContainer: ViewGroup? = null

    /**
     * Volatile so a destroy seen on one thread stops obtainHandleContainer from inflating on
     * another.
     */
    @Volatile
    private var destroyed = false
    var onSizeChangeCallback: (() -> Unit)? = null

    // CropActivity初始边界记录，用于控制把手扩展边界
    private var cropInitialRect: Rect? = null
    var paintEditBgDrawHelper: Pair<String, PaintEditBgSkin>? = null

    @Volatile
    var initialized = false
    /**
     * Stays true from ACTION_DOWN until a second pointer or the end of the gesture. Only while it
     * holds can an UP count as a click.
     */
    private var tapTracking = false
    /**
     * A copy of the down event, kept because the framework reuses MotionEvent instances after
     * dispatch.
     */
    private var downEvent: MotionEvent? = null
    /**
     * Whether the tracked down landed outside rendRect; passed to webviewTriggerClick and cleared
     * at gesture end.
     */
    private var outSideChange: Boolean? = null
    private var savingUntilTime = 0L // 保存开始时锁住1000ms
    private var savingEndTime = 0L // 保存结束后150ms解锁
    /**
     * Read with savingUntilTime and savingEndTime by both touch handlers; see
     * onInterceptTouchEvent for the unlock rule.
     */
    private var savingPaint = false
    /**
     * Timestamp of the last max-reached notification, used to throttle checkMaxCanvasReached.
     */
    private var lastMaxReachedTime = 0L

    /**
     * Converts engine values to scrollbar units by dividing by contentScale. A scale of 0 passes
     * raw values and avoids dividing by zero. Example: extent 800 at scale 2 reports 400, and
     * canvasHeight 3000 reports range 1500.
     */
    private val scrollbarCallback = object : WVScrollbarView.ScrollbarCallback {
        override fun computeVerticalScrollExtent(): Int {
            return if (contentScale == 0f) this@CoverPaintView.computeVerticalScrollExtent()
            else (this@CoverPaintView.computeVerticalScrollExtent() / contentScale).toInt()
        }

        override fun computeVerticalScrollOffset(): Int {
            // Offset is displayHeight minus the scaled extent. With displayHeight 1000 and extent
            // 400 it reports 600.
            return displayHeight - computeVerticalScrollExtent()
        }

        override fun computeVerticalScrollRange(): Int {
            return if (contentScale == 0f) canvasHeight
            else (canvasHeight / contentScale).toInt()
        }

        override fun getScrollViewScrollX(): Int = 0

        override fun getScrollViewScrollY(): Int = displayHeight

        override fun onCOUIScrollEnd(view: View?, helper: ScrollBarHelper?) {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onCOUIScrollEnd")
            rollEnd()
        }

        @SuppressLint("NewApi")
        override fun onCOUIScrollStart(view: View?, helper: ScrollBarHelper?) {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onCOUIScrollStart isDraggingScrollBar=${scrollBarHelper?.isDraggingScrollBar() ?: false}")
            if (scrollBarHelper?.isDraggingScrollBar() == true) rollStart()
        }

        override fun onCOUIScrolled(view: View?, helper: ScrollBarHelper?, dx: Int, dy: Int, scrollingDelta: Float) {
            // Multiplies back by contentScale so the engine moves in its own units. For example, a
            // scrollbar dy of 10 at scale 2 rolls 20.
            rolling(contentScale * dy, false)
        }
    }

    private val handleDragListener = object : PaintHandleView.DragListener {
        // Sets the allowed travel for the handle being dragged. It needs paintVisibleRect, and it
        // calls startExpandShrinkCanvas, whose returned edge becomes the bottom handle's lower
        // bound.
        override fun onHandleDragStart(handleType: Int, actionEvent: Int) {
            val editable = handlesEditable
            if (!editable) return

            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag onHandleDragStart: handleType=$handleType, actionEvent=$actionEvent, handlesEditable=$editable")

            paintVisibleRect?.also { rect ->
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag paintVisibleRect: $rect")
                val remainScroll = verticalRemainScrollProvider?.invoke() ?: 0
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag remainScroll: $remainScroll")
                if (remainScroll > 0 && actionEvent == MotionEvent.ACTION_MOVE) {
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 提前返回: remainScroll > 0 && actionEvent == ACTION_MOVE")
                    return
                }
                var paintEdgePos = startExpandShrinkCanvas()
                val maxCanvasHeightParam = maxCanvasHeight
                val renderRectParam = rendRect
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag onHandleDragStart, handleType:$handleType, paintEdgePos:$paintEdgePos, rect:$rect, rendRect:$renderRectParam, maxCanvasHeight:$maxCanvasHeightParam")
                // Type 0 gets a range only in a CropActivity context with a recorded initial rect.
                // The range runs from the initial top to the visible bottom minus minCanvasHeight.
                // For example, initial top 100, rect bottom 900 and min height 200 give [100,
                // 700].
                when (handleType) {
                    // 上把手
                    0 -> {
                        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 上把手拖拽开始")
                        if (context?.javaClass?.simpleName == "CropActivity") {
                            cropInitialRect?.let { initialRect ->
                                val topHandleMin = initialRect.top.toFloat()
                                val topHandleMax = rect.bottom.toFloat() - minCanvasHeight
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag CropActivity 上把手范围限制: min=$topHandleMin, max=$topHandleMax")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 上把手拖拽开始详情:")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   initialRect=$initialRect")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   paintVisibleRect=$paintVisibleRect")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   getRendRect()=$rendRect")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   minCanvasHeight=$minCanvasHeight")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   topHandleMin=$topHandleMin, topHandleMax=$topHandleMax")
                                paintHandleTop.setDragRange(topHandleMin, topHandleMax)
                            } ?: LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 警告: CropActivity中但initialRect为null")
                        } else {
                            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 非CropActivity场景")
                        }
                    }

                    // 下把手
                    1 -> {
                        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手拖拽开始")

                        // Room left to grow, never negative. Example: maxCanvasHeight 2000, rect
                        // height 1200 and rect bottom 1500 give an available height of 800 and a
                        // top limit of 2300.
                        val availableHeight = (maxCanvasHeightParam - rect.height()).coerceAtLeast(0)
                        var bottomHandleMax = rect.bottom.toFloat() + availableHeight
                        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手初始计算: bottomHandleMin=$paintEdgePos, bottomHandleMax=$bottomHandleMax, availableHeight=$availableHeight")

                        if (context?.javaClass?.simpleName == "CropActivity") {
                            // In crop mode the upper limit is capped at the initial bottom, and
                            // the lower limit is raised to at least the initial top plus
                            // minCanvasHeight.
                            cropInitialRect?.let { initialRect ->
                                // 限制最大值不能超过截图模式下的边界
                                bottomHandleMax = min(bottomHandleMax, initialRect.bottom.toFloat())
                                // 限制最小值不能小于最小画布高度
                                val safeMin = max(paintEdgePos, initialRect.top.toFloat() + minCanvasHeight)
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag CropActivity 下把手范围限制: 涂鸦边缘=$paintEdgePos")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag CropActivity 下把手范围限制: 最小画布限制=${initialRect.top.toFloat() + minCanvasHeight}")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag CropActivity 下把手范围限制: 安全最小值=$safeMin")
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag CropActivity 下把手范围限制: 原始max=${rect.bottom + availableHeight.toFloat()}, 限制后max=$bottomHandleMax")
                                paintEdgePos = safeMin
                            }
                        }
                        // Clamps the lower limit so the block height stays within
                        // [minCanvasHeight, maxCanvasHeight]. Example: top 300, edge 350 and min
                        // height 200 move the edge to 500.
                        val top = rect.top
                        if (paintEdgePos - top > maxCanvasHeightParam) {
                            paintEdgePos = top + maxCanvasHeightParam.toFloat()
                            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手超过最大画布，调整为: $paintEdgePos")
                        } else if (paintEdgePos - top < minCanvasHeight) {
                            paintEdgePos = minCanvasHeight + rect.top.toFloat()
                            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手小于最小画布，调整为: $paintEdgePos")
                        }
                        // Keeps the range from being inverted: if the upper limit fell below the
                        // lower one, both become the lower limit.
                        if (bottomHandleMax < paintEdgePos) {
                            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手最大值小于最小值，调整为: $paintEdgePos")
                            bottomHandleMax = paintEdgePos
                        }
                        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag 下把手最终范围: min=$paintEdgePos, max=$bottomHandleMax")
                        paintHandleBottom.setDragRange(paintEdgePos, bottomHandleMax)
                    }
                }
            }
        }

        // Whatever handle paused, only top-edge extension is stopped here.
        override fun onHandleDragPause() {
            if (!handlesEditable) return
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onHandleDragPause, handleType:0")
            stopTopExtendCanvas()
        }

        // Zero deltas are dropped so no empty resize or listener call happens. A positive delta
        // counts as growing for both handles.
        override fun onHandleDragMove(deltaY: Float, handleType: Int) {
            if (!handlesEditable) return
            if (deltaY == 0f) return
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag onHandleDragMove: handleType=$handleType, deltaY=$deltaY")
            var isExtend = false
            when (handleType) {
                // 上把手
                0 -> {
                    isExtend = deltaY > 0
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag 上把手移动: deltaY=$deltaY, isExtend=$isExtend")

                    // 位移方向向下（isExtend=true）时，检查是否到达下边界
                    if (isExtend) {
                        if (context?.javaClass?.simpleName == "CropActivity") {
                            val initialRect = cropInitialRect
                            if (initialRect != null) {
                                val contentBottom = rendRect.bottom
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 上把手向下扩展检查: contentBottom=$contentBottom, initialRect.bottom=${initialRect.bottom}, rendRect=$rendRect")
                                // In crop mode, once the content bottom is within half a pixel of
                                // the initial bottom, growth stops. The rect is then refreshed as
                                // a shrink and the method returns before the engine is asked to
                                // extend.
                                if (contentBottom >= initialRect.bottom - 0.5f) {
                                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 上把手到达下边界，停止扩展: contentBottom=$contentBottom >= ${initialRect.bottom - 0.5f}")
                                    stopTopExtendCanvas()
                                    updateHandleAndWebPaint(false)
                                    return
                                }
                            } else {
                                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 警告: CropActivity中但initialRect为null")
                            }
                        }
                    }
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 调用startTopExtendCanvas: isExtend=$isExtend")
                    // The refresh is passed as the engine callback rather than called here, so the
                    // handles follow the rect the engine reports after it applies the change.
                    startTopExtendCanvas(isExtend) { updateHandleAndWebPaint(isExtend) }
                }

                // 下把手
                1 -> {
                    isExtend = deltaY > 0
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag 下把手移动: deltaY=$deltaY, isExtend=$isExtend")
                    // The bottom handle extends by the raw delta and then refreshes at once.
                    extendCanvas(deltaY, false)
                    updateHandleAndWebPaint(isExtend)
                }
            }
        }

        override fun onHandleDragEnd(handleType: Int) {
            if (!handlesEditable) return
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onHandleDragEnd, handleType:$handleType")

            // Ends the resize before reporting, so the listener gets the final rendRect, converted
            // to integers, along with the handle type.
            stopExtendShrinkCanvas()
            dragStateChangeListener?.let { listener ->
                val currentRect = rendRect.toRect()
                listener(currentRect, handleType)
            }
        }

        /**
         * 更新把手位置和网页涂鸦区域
         */
        fun updateHandleAndWebPaint(isExtend: Boolean) {
            // Derives the new visible rect from rendRect, stores it, moves any visible handle and
            // notifies onCanvasSizeChangeListener with isUpdatePos set.
            val oldVisibleRect = paintVisibleRect
            val newRect = rendRect.toRect()
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag updateHandleAndWebPaint开始: isExtend=$isExtend, oldRect=$oldVisibleRect, newRect=$newRect")
            if (context?.javaClass?.simpleName == "CropActivity") {
                cropInitialRect?.let { initialRect ->
                    val constrainedRect = Rect(newRect.left, max(newRect.top, initialRect.top), newRect.right, min(newRect.bottom, initialRect.bottom))

                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag CropActivity边界限制详情:")
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   原始newRect=$newRect")
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   initialRect=$initialRect")
                    val top = max(newRect.top, initialRect.top)
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   top限制: max(${newRect.top}, ${initialRect.top}) = $top")
                    val bottom = min(newRect.bottom, initialRect.bottom)
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   bottom限制: min(${newRect.bottom}, ${initialRect.bottom}) = $bottom")
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag   限制后constrainedRect=$constrainedRect")

                    paintVisibleRect = constrainedRect

                    // Re-centres the zoom range on the crop scale. For example, 1.0 gives a range
                    // of [0.8, 1.5] and a current scale of 1.0.
                    val newOptimalScale = cropActivityOptimalScale.takeIf { it > 0f } ?: contentScale
                    setCanvasScaleRange(newOptimalScale * 0.8f, newOptimalScale * 1.5f, newOptimalScale)
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 缩放信息: cropActivityOptimalScale=${cropActivityOptimalScale}, contentScale=$contentScale, currentScale=$newOptimalScale")
                } ?: run {
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 警告: CropActivity中但initialRect为null，直接使用newRect")
                    paintVisibleRect = newRect
                }
            } else {
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag 非CropActivity场景，直接使用newRect")
                paintVisibleRect = newRect
            }
            val finalPaintVisibleRect = paintVisibleRect
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "crop_paint_tag updateHandleAndWebPaint完成: isExtend=$isExtend, 旧区域=$oldVisibleRect, 新区域=$finalPaintVisibleRect")
            // onlyUpdatePos means hidden handles stay hidden and no content info or show animation
            // is applied.
            updateHandlePosition(paintVisibleRect, onlyUpdatePos = true)
            paintVisibleRect?.let {
                onCanvasSizeChangeListener?.invoke(it, true, isExtend, paintScale)
            }
        }
    }

    /**
     * Inflates the ViewStub found from the parent's parent once and caches the result. A missing
     * stub or a failure caches an empty FrameLayout that is attached nowhere. After destroy with
     * nothing cached, each call returns a new throwaway layout and caches none.
     */
    private fun obtainHandleContainer(): ViewGroup {
        if (handleContainer == null && !destroyed)
            try {
                val stub = (parent?.parent as? ViewGroup)?.findViewById<ViewStub>(R.id.handle_container)
                if (stub != null)
                    handleContainer = stub.inflate() as ViewGroup
                else {
                    handleContainer = FrameLayout(context)
                    LoggerTags.appDefault.log(Log.WARN, "CoverPaintView", "handleContainer: ViewStub 不存在，创建空容器")
                }
            } catch (e: Exception) {
                handleContainer = FrameLayout(context)
                LoggerTags.appDefault.errorWithThrowable("CoverPaintView", "handleContainer: 初始化失败，创建空容器", e)
            }
        return handleContainer ?: FrameLayout(context)
    }

    /**
     * In insert mode some touches are swallowed by returning true without reaching the engine.
     * Finger mode swallows multi-touch. Stylus-only mode swallows non-stylus tools. Without
     * stylus-only, multi-touch is swallowed too.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (insertMode && ev != null) {
            val useFingerStatus = ToolkitModel.getUseFingerStatus(context)
            if (useFingerStatus && ev.pointerCount > 1) {
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "dispatchTouchEvent isInsert UseFingerStatus")
                return true
            }
            val toolType = ev.getToolType(ev.actionIndex)
            if (!useFingerStatus && toolType != MotionEvent.TOOL_TYPE_STYLUS && onlyStylus) {
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "dispatchTouchEvent isInsert TOOL_TYPE_STYLUS")
                return true
            }
            if (!onlyStylus && ev.pointerCount > 1) {
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "dispatchTouchEvent isInsert OnlyStylus")
                return true
            }
        }
        if (ev == null) return super.dispatchTouchEvent(ev)

        return when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Outside preview, the parent is asked not to steal this gesture so drawing is not
                // cut short by outer scrolling.
                if (!previewStatus) parent?.requestDisallowInterceptTouchEvent(true)
                if (!rendRect.contains(ev.x, ev.y)) {
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "dispatchTouchEvent not in renderRect false")
                    outSideChange = true
                } else {
                    outSideChange = false
                }
                tapTracking = true
                downEvent = MotionEvent.obtain(ev)
                super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A third pointer returns false without passing to super, so the engine never sees
                // it. Fewer pointers cancel tap tracking, since a multi-finger gesture is not a
                // click.
                if (ev.pointerCount >= 3) {
                    LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "Detected potential three-finger gesture")
                    false
                } else {
                    tapTracking = false
                    downEvent = null
                    super.dispatchTouchEvent(ev)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The engine gets the UP or CANCEL first. Then a click needs: the original down, a
                // real UP, at most 200 ms since downTime, and raw movement within touchSlop on
                // both axes. Example: slop 24, moved 10 px in 150 ms, so it is a click. A CANCEL
                // never qualifies.
                if (tapTracking) {
                    super.dispatchTouchEvent(ev)
                    val downEv = downEvent
                    if (downEv != null) {
                        if (downEv.action == MotionEvent.ACTION_DOWN &&
                            ev.action == MotionEvent.ACTION_UP &&
                            ev.eventTime - ev.downTime <= 200L &&
                            !(abs(ev.rawX - downEv.rawX) > touchSlop) &&
                            !(abs(ev.rawY - downEv.rawY) > touchSlop)
                        ) {
                            webviewTriggerClick?.invoke(downEv, ev, outSideChange)
                        }
                    } else {
                        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "downEvent is null")
                    }

                    tapTracking = false
                    downEvent = null
                    outSideChange = null
                    // Once tracking, the end of the gesture always reports handled, whatever super
                    // returned.
                    true
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }

            else -> super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Clears earlier zoom first, then makes either bound the current scale before the engine
     * preloads around the given centre and rect.
     */
    fun preLoadSetScaleWithRange(useMaxScale: Boolean, maxScale: Float, minScale: Float, center: PointF, rectF: RectF) {
        resetScale()

        val finalScale = if (useMaxScale) maxScale else minScale
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "preLoadSetScale, currentScale:$finalScale, setCanvasScaleRange=[$minScale, $maxScale] rectF:$rectF")
        setCanvasScaleRange(minScale, maxScale, finalScale)
        super.preLoadSetScale(finalScale, center, rectF)
    }

    fun logSfState(reason: String?) {
        // Reads only state and logs it. Any exception is caught, so calling it inside size or
        // preview changes cannot break them.
        try {
            val renderRect = rendRect
            val visibleRect = paintVisibleRect
            val cropInfo = if (context?.javaClass?.simpleName == "CropActivity") {
                " cropInitialRect=$cropInitialRect cropOptimalScale=$cropActivityOptimalScale"
            } else {
                ""
            }
            LoggerTags.appDefault.log(
                Log.DEBUG,
                "CoverPaintView",
                "sf_tag reason=$reason " +
                    "preview=${previewStatus} " +
                    "contentScale=${contentScale} " +
                    "paintScale=${paintScale} " +
                    "size=${width}x${height} " +
                    "rendRect=$renderRect " +
                    "visibleRect=$visibleRect " +
                    "displayH=${displayHeight} " +
                    "canvasH=${canvasHeight} " +
                    "maxCanvas=${maxCanvasHeight} " +
                    "minCanvas=${minCanvasHeight}" +
                    cropInfo
            )
        } catch (e: Exception) {
            LoggerTags.appDefault.errorWithThrowable("CoverPaintView", "sf_tag log error: $reason", e)
        }
    }

    /**
     * Sets destroyed before hiding the handles. If the handles were never created, that hide
     * builds them from a throwaway container instead of inflating the stub. In split mode
     * updateHandlePosition returns before hiding.
     */
    fun destroyPaintView() {
        destroyed = true
        super<PaintView>.onDestroy()
        updateHandlePosition(null)
        removeSaveListener()
    }

    /**
     * The engine is initialised before the lifecycle observer is added. Adding the observer may
     * deliver onCreate immediately when the host is already created, and that call needs a ready
     * engine. Zoom is capped at 4x.
     */
    fun initEngine(engine: String) {
        doInitialize(engine)
        if (context is LifecycleOwner)
            (context as LifecycleOwner).lifecycle.addObserver(this)
        setMaxScale(4.0f)
        setLogCallback(LogCallback())
    }

    fun isRendRectMatch(rect: Rect): Boolean {
        // Empty rects never match. Otherwise every edge must be within 1 px: top 100.4 against 100
        // matches, while 101.2 does not.
        if (rect.isEmpty) return false
        val renderRect = rendRect
        if (renderRect.isEmpty) return false
        val epsilon = 1.0f
        return abs(renderRect.left - rect.left) < epsilon &&
                abs(renderRect.top - rect.top) < epsilon &&
                abs(renderRect.right - rect.right) < epsilon &&
                abs(renderRect.bottom - rect.bottom) < epsilon
    }

    fun checkMaxCanvasReached() {
        // Counts as reached within 5 px of maxCanvasHeight. Example: max 2000 and height 1996
        // notify, but a second hit 300 ms later is suppressed.
        if (abs(rendRect.height().toInt() - maxCanvasHeight) <= 5) {
            val now = System.currentTimeMillis()
            // 500ms内只通知一次
            if (now - lastMaxReachedTime >= 500L) {
                getOnMaxCanvasReachedListener?.invoke()
                lastMaxReachedTime = now
            }
        }
    }

    fun setHandleTouching(touching: Boolean) {
        touchStateHelper.isTouching = touching
    }

    /**
     * The crop bounds are recorded once, from the first non-null full update, and before the
     * split-mode check, so they are recorded even in split mode. A null rect hides both handles.
     * Otherwise handles are repositioned, and on a full update they get content info and the show
     * animation.
     */
    fun updateHandlePosition(rect: Rect?, contentInfoTop: String? = null, contentInfoBottom: String? = null, onlyUpdatePos: Boolean? = false, isInsertPaint: Boolean? = false) {
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "jump_tag updateHandlePosition rect=$rect bottomContentInfo=$contentInfoBottom onlyUpdatePos=$onlyUpdatePos isInsertPaint=$isInsertPaint isInSplitMode$inSplitMode")
        if (context?.javaClass?.simpleName == "CropActivity" && rect != null && onlyUpdatePos == false && cropInitialRect == null) {
            cropInitialRect = Rect(rect)
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag 记录CropActivity初始边界: $cropInitialRect")
        }
        if (inSplitMode) return // 分屏模式下把手重定位被屏蔽
        if (rect == null) {
            paintHandleAnimationHelper.hidePaintHandles(paintHandleTop, paintHandleBottom)
            return
        }
        if (onlyUpdatePos == true) {
            if (paintHandleTop.visibility != View.VISIBLE && paintHandleBottom.visibility != View.VISIBLE) return
            paintHandleTop.updatePosition(rect)
            paintHandleBottom.updatePosition(rect)
        } else {
            paintHandleTop.setContentInfo(contentInfoTop)
            paintHandleBottom.setContentInfo(contentInfoBottom)
            paintHandleTop.updatePosition(rect)
            paintHandleBottom.updatePosition(rect)
            paintHandleAnimationHelper.showPaintHandles(paintHandleTop, paintHandleBottom)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Called by the lifecycle, so the engine is created with the host's fragment manager, or
        // null on runOplus builds.
        super<PaintView>.onCreate(8, false, obtainFragmentManager(owner))
    }

    // DefaultLifecycleObserver onDestroy回调方法
    override fun onDestroy(owner: LifecycleOwner) {
        // Routes the lifecycle teardown into this view's own onDestroy, which unregisters the
        // observer and may destroy the engine.
        onDestroy()
    }

    /**
     * Input is locked while saving. An event passes when not saving and 150 ms after the last end
     * have elapsed, or when 1000 ms after the last start have elapsed. Example: a save from 0 to
     * 300 ms blocks until 450 ms; a save ending at 950 ms blocks until 1000 ms.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!paintInputEnabled) {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onInterceptTouchEvent paint disabled, intercepting")
            return true
        }
        val now = System.currentTimeMillis()
        return if (!savingPaint && now >= savingEndTime || now >= savingUntilTime) {
            // The scrollbar gets the first chance to claim the gesture, before the skin callback
            // or the engine.
            if (scrollBarHelper?.onInterceptTouchEvent(ev) == true) {
                LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onInterceptTouchEvent scrollBar return true")
                true
            } else {
                if (!ToolkitModel.runOplus) skinWindowInterceptTouchEvent?.invoke(ev)
                super.onInterceptTouchEvent(ev)
            }
        } else {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onInterceptTouchEvent isSavingPaint return true")
            true
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super<PaintView>.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<PaintView>.onResume()
    }

    /**
     * Notifies the owner after the engine has handled the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onSizeChanged, w=$w, h=$h, oldw=$oldw, oldh=$oldh")
        onSizeChangeCallback?.invoke()
        logSfState("onSizeChanged w=$w h=$h old=$oldw,$oldh")
    }

    override fun onStart() {
        super<PaintView>.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<PaintView>.onStop()
    }

    /**
     * Uses the same saving lock as onInterceptTouchEvent, then lets the scrollbar consume the
     * event before the engine does.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!paintInputEnabled) {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onTouchEvent paint disabled, consume")
            return true
        }
        val now = System.currentTimeMillis()
        return if (!savingPaint && now >= savingEndTime || now >= savingUntilTime) {
            if (ToolkitModel.runOplus) skinWindowInterceptTouchEvent?.invoke(event)
            if (scrollBarHelper?.onTouchEvent(event) == true) true else super.onTouchEvent(event)
        } else {
            LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "onTouchEvent isSavingPaint return")
            true
        }
    }

    /**
     * Changes only margin-style layout params. A container with none, such as the unattached
     * fallback, is left as is.
     */
    fun setHandleContainerBottomMargin(bottomMargin: Int) {
        val container = obtainHandleContainer()
        val lp = container.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.bottomMargin = bottomMargin
            container.layoutParams = lp
        }
    }

    fun updatePaintVisibleRect(rect: Rect?, maxScale: Float, minScale: Float, currentScale: Float, finishSelect: Boolean) {
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "updatePaintVisibleRect, rect:$rect, width=$width, finishSelect:$finishSelect")
        if (rect != null) {
            // Skips all work when the rect, the minimum scale and the engine's rendRect already
            // agree, so repeated layouts do not reset the zoom.
            if (paintVisibleRect == rect && minScale == contentScale && isRendRectMatch(rect)) return
            resetScale()
            setCanvasScaleRange(minScale, maxScale, currentScale)
            // Places the rect anchored at the horizontal centre and the top edge at the given
            // scale.
            setRendRectWitScale(RectF(rect), width / 2f, 0f, currentScale, finishSelect)
            logSfState("updatePaintVisibleRect done-in rect=$rect minScale=$minScale maxScale=$maxScale finish=$finishSelect")
        } else {
            // A null rect resets the engine instead. Either way the rect is stored afterwards.
            reset()
            logSfState("updatePaintVisibleRect done-in rect=$rect finish=$finishSelect")
        }
        paintVisibleRect = rect
        logSfState("updatePaintVisibleRect final rect=$rect")
    }

    override fun reset(resetCanvas: Boolean) {
        // Also returns paintScale to 1, and through its setter pushes that value to both handles.
        super.reset(resetCanvas)
        paintScale = 1f
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Any non-zero alpha redraws the background on the next frame, after the alpha change has
        // been applied.
        if (alpha > 0) {
            post { paintEditBgView?.invalidate() }
        }
    }

    /** The crop screen hears how a save ended: status 0 is success, the message names the result. */
    interface SaveListener {
        fun onFinish(status: Int, message: String?)
    }

    /**
     * Adapts the engine's save result: the code's value becomes the status and its name becomes
     * the message.
     */
    fun setSaveListener(listener: SaveListener) {
        setSaveListener(object : com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener {
            override fun onSaved(savedResult: ActionResult) {
                listener.onFinish(savedResult.code.value, savedResult.code.name)
            }
        })
    }

    /** Forgets the crop screen's first bounds and scale, so the next crop starts afresh. */
    fun clearCropActivityCache() {
        cropInitialRect = null
        cropActivityOptimalScale = 1.0f
    }

    fun setAutoDestroy(autoDestroy: Boolean) {
        this.autoDestroy = autoDestroy
    }

    fun setCanvasSizeChangeListener(listener: (rect: Rect, isUpdatePos: Boolean, isExtend: Boolean, paintScale: Float) -> Unit) {
        onCanvasSizeChangeListener = listener
    }

    fun setDragStateChangeListener(listener: (Rect, Int) -> Unit) {
        dragStateChangeListener = listener
    }

    /**
     * Stores the flag read by every drag callback. It only enables or disables handles already
     * inflated into the container and never creates the container.
     */
    fun setHandlesEditable(enabled: Boolean) {
        handlesEditable = enabled
        try {
            if (handleContainer != null) {
                handleContainer?.findViewById<PaintHandleView>(R.id.paint_handle_top)?.isEnabled = enabled
                handleContainer?.findViewById<PaintHandleView>(R.id.paint_handle_bottom)?.isEnabled = enabled
            }
        } catch (e: Exception) {
        }
    }

    fun setInSplitMode(inSplitMode: Boolean) {
        // While true, updateHandlePosition records crop bounds but neither moves nor hides the
        // handles.
        this.inSplitMode = inSplitMode
    }

    fun setInsert(insert: Boolean) {
        // Turns on the insert-mode touch filtering at the top of dispatchTouchEvent.
        this.insertMode = insert
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Failures are logged rather than thrown, so a bad layout pass does not crash the host.
        runCatching { super.setLayoutParams(params) }.onFailure { LoggerTags.appDefault.log(Log.ERROR, "CoverPaintView", "setLayoutParams ${it.message}") }
    }

    fun setMaxCanvasHeightByBlockWidth(blockContentWidth: Float) {
        // Example: a width of 360 dp at density 3 gives 1080 px, and 1080 × 1.4152777 × paintScale
        // 1 is about 1528.5, stored as 1528.
        val newHeight = (RichUiHelper.dpToPxFloat(blockContentWidth) * 1.4152777f * paintScale).toInt()

        LoggerTags.appDefault.log(
            Log.DEBUG,
            "CoverPaintView",
            "setMaxCanvasHeightByBlockWidth blockContentWidth=$blockContentWidth  newHeight=$newHeight nowHeight=$maxCanvasHeight paintScale$paintScale"
        )
        // 如果高度没有变化，直接返回
        if (newHeight == maxCanvasHeight) return

        maxCanvasHeight = newHeight
        // The engine's growth limit and its touch-border limits are updated together so both use
        // the same maximum.
        setCanvasExtendMax(newHeight)
        setTouchBorderValues(20L, 5, minHeight = minCanvasHeight, maxHeight = maxCanvasHeight)
    }

    fun setOnGlobalListener(listener: (() -> Unit)?) {
        onGlobalListener = listener
    }

    fun setOnHandleViewHandStateChangeListener(listener: ((Boolean) -> Unit)?) {
        // Both handles share one listener, so it cannot tell which handle changed state.
        paintHandleBottom.setOnHandleViewHandStateChangeListener(listener)
        paintHandleTop.setOnHandleViewHandStateChangeListener(listener)
    }

    fun setOnMaxCanvasReachedListener(oMax: () -> Unit) {
        getOnMaxCanvasReachedListener = oMax
    }

    fun setOnWebViewClickTrigger(listener: (downEvent: MotionEvent, upEvent: MotionEvent, outSideChange: Boolean?) -> Unit) {
        webviewTriggerClick = listener
    }

    fun setPaintInputEnabled(enabled: Boolean) {
        paintInputEnabled = enabled
    }

    fun setPreview(value: Boolean) {
        Log.i("CoverPaintView", "setPreview$value")
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag setPreview($value) 调用前: contentScale=$contentScale, paintVisibleRect=$paintVisibleRect")
        // The preview state decides whether ACTION_DOWN stops the parent from intercepting.
        previewStatus = value
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "sf_tag setPreview($value) 调用后: contentScale=$contentScale, paintVisibleRect=$paintVisibleRect")
        Log.i("CoverPaintView", "getpreview: $previewStatus")
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "cw_tag setPreview=$value")
        logSfState("setPreview($value)")
    }

    fun setSavingPaint(value: Boolean) {
        // Starting a save locks input for up to 1000 ms; ending one allows an unlock 150 ms later.
        // See onInterceptTouchEvent.
        savingPaint = value
        if (!value) {
            savingEndTime = System.currentTimeMillis() + 150L
        } else {
            savingUntilTime = System.currentTimeMillis() + 1000L
        }
    }

    fun setScroRect(scroRect: Boolean?) {
        scrollRect = scroRect
    }

    fun setScrollbarView(scrollbarView: WVScrollbarView?) {
        LoggerTags.appDefault.log(Log.DEBUG, "CoverPaintView", "setScrollbarView")
        // A null view clears the helper, so both touch handlers skip the scrollbar.
        scrollBarHelper = scrollbarView?.scrollBar
        scrollbarView?.setScrollbarCallback(scrollbarCallback, 1)
    }

    override fun setTextInputMode(status: Boolean) {
        super.setTextInputMode(status)
        // Reports the mode change outside the engine after the engine has applied it.
        OsdkProxy.notifyTextInputMode(status)
    }

    fun setVerticalRemainScrollProvider(provider: () -> Int) {
        verticalRemainScrollProvider = provider
    }

    override fun setVisibility(visibility: Int) {
        // Hiding hides the handles. Showing redraws the background on the next frame.
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            updateHandlePosition(null)
        } else {
            post { paintEditBgView?.invalidate() }
        }
    }

    override fun onDestroy() {
        // Runs on both the lifecycle and direct paths. Engine teardown goes through
        // destroyPaintView, which calls the superclass onDestroy, so this method is not
        // re-entered. Removing the global layout listener again is harmless if it has already
        // fired.
        destroyed = true
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(this)
        }
        if (autoDestroy) {
            destroyPaintView()
        }
        setOnDragListener(null)
        setOnDragListener(null)
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        removeScrollListener()
        onGlobalListener = null
        initialized = false
    }

    inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself before the callback, so the callback runs once even if it triggers
            // another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            onGlobalListener?.invoke()
        }
    }
}
