/*
 * Stacks an inflated canvas layer and an optional touch paint layer into one editing surface,
 * keeps the shared CanvasEditorInfo geometry in step with layout, and merges the layers into a
 * saved bitmap. Layout changes flow from onLayout through updateCanvasInfo into a posted
 * updateLayout, which passes display changes to the paint layer and redraws the canvas; the canvas
 * layer's own change flags reach updateLayout through the same posted path. canvasInfo must be
 * assigned before refreshPaint, or no paint layer is created. Saving runs on an IO coroutine and
 * reports through a callback.
 */
package com.oplus.screenshot.editor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.heytap.ipswitcher.strategy.f
import com.oplus.screenshot.common.extend.copyMutable
import com.oplus.screenshot.common.extend.isAvailable
import com.oplus.screenshot.common.util.windowRect
import com.oplus.screenshot.common.utils.UriHelper
import com.oplus.screenshot.common.utils.isTablet
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.logMessage
import com.oplus.screenshot.debug.log.logMessageLazy
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.common.fitBitmapToClip
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.toolkit.widget.TouchPaintLayout
import com.valberen.vfxsdk.doodleengine.PaintView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The canvas comes from the inflated layout, and the paint layer is inserted at child index 1.
 */
class MultiLayerDrawingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = NO_FLAGS
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * No flags parameter constant.
         */
        internal const val NO_FLAGS = 0
    }

    /**
     * Resolved while the view is being constructed, so it already exists when the init block below
     * registers its block.
     */
    @get:VisibleForTesting
    val canvasLayout: CanvasLayout = inflate(
        context, R.layout.editor_multilayer, this
    ).findViewById(R.id.editor_canvas)

    /**
     * While null, refreshPaint creates nothing, updateCanvasInfo returns early and saving yields
     * null.
     */
    @get:VisibleForTesting
    var canvasInfo: CanvasEditorInfo? = null

    /**
     * 图片显示区域更新且不为空时调用
     */
    var boundBlock: (() -> Unit)? = null

    /**
     * Set only by refreshPaint; while it is null, savePaintBitmap hands back null.
     */
    var paintLayout: TouchPaintLayout? = null

    /**
     * 当创建了[canvasInfo]对应的[PaintView]时调用的回调
     */
    var onPaintCreated: ((PaintView) -> Unit)? = null

    init {
        // Change flags from the canvas are posted, so updateLayout runs later on the main thread's
        // message queue.
        canvasLayout.setBlock { changeFlags ->
            postUpdateLayout(changeFlags)
        }
    }

    /** How the layers are laid out now (6: the default, 2: after the enter animation). */
    var drawingMode = 0
        private set

    /** The tool of the menu: the pen draws on the paint layer, the mosaic on the canvas. */
    var tool = CanvasLayout.TOOL_NONE
        private set

    /**
     * updateLayout runs with flags 0, so neither zooming nor updateDisplayRect is called; only the
     * graphics refresh, redraw and visibility steps take effect.
     */
    fun changeMode(mode: Int) {
        drawingMode = mode
        updateLayout()
    }

    fun selectTool(newTool: Int) {
        tool = newTool
        canvasLayout.tool = newTool
        // The paint layer is in preview state for every tool except the pen.
        paintLayout?.previewStatus = newTool != CanvasLayout.TOOL_PEN
    }

    /**
     * Without force, an existing paint layer is kept. With force, it is paused, stopped and
     * destroyed, the reverse of the start and resume order below, and then removed. If canvasInfo
     * is null, no new layer replaces it.
     */
    fun refreshPaint(force: Boolean = false) {
        val paintLayout = paintLayout
        if (paintLayout != null) {
            if (!force) {
                //已经创建了
                return
            }
            //需要进行移除
            DebugLogger.debug("MultiLayerDrawingLayout", "removePaint")
            paintLayout.onPause()
            paintLayout.onStop()
            paintLayout.onDestroy()
            //移除
            removeView(paintLayout)
            this.paintLayout = null
        }
        canvasInfo?.let { info ->
            DebugLogger.debug("MultiLayerDrawingLayout", "createPaint")
            val paintLayout = LayoutInflater.from(context).inflate(
                R.layout.editor_layer_paint_view,
                this,
                false
            ) as TouchPaintLayout
            paintLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            addView(paintLayout, 1)
            paintLayout.editInfo = info
            // The paint canvas listens to the touch layout for zoom and touch events, and keeps a
            // reference back to that layout.
            paintLayout.paintCanvas.let { paintCanvas ->
                paintCanvas.bindInfo(info)
                paintLayout.setZoomListener(paintCanvas)
                paintLayout.addListener(paintCanvas)
                paintCanvas.touchLayout = paintLayout
            }
            paintLayout.setAutoPausePostFrameCallback(true)
            paintLayout.initPaint(info)
            paintLayout.onStart()
            paintLayout.onResume()
            // Applies the tool chosen before this layer existed, matching the rule in selectTool.
            paintLayout.previewStatus = tool != CanvasLayout.TOOL_PEN
            this.paintLayout = paintLayout

            // Stroke changes redraw the canvas layer.
            paintLayout.setBlock {
                canvasLayout.invalidate()
            }
            this.paintLayout?.let {
                onPaintCreated?.invoke(it)
            }
        }
    }

    /**
     * 保存bitmap，包括笔画和mosaic，异步调用，在IO线程执行
     * @param callback Bitmap处理完成后的回调
     */
    fun saveBitmap(callback: (Bitmap?) -> Unit) {
        // Each call launches in a new IO scope, so the callback runs on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            saveBitmapSuspend(callback)
        }
    }

    /**
     * 挂起保存bitmap，包括笔画和mosaic等，在IO线程执行
     * @param function 同步返回bitmap的回调
     */
    @WorkerThread
    @VisibleForTesting
    suspend fun saveBitmapSuspend(function: (Bitmap?) -> Unit) {
        // Order of decisions: no info or an unavailable bitmap gives null; undo steps give a
        // merged bitmap; with no undo steps, a save disabled for the tag gives null, a missing
        // originUri gives a merged bitmap, and otherwise a copy of the source is returned.
        val canvasInfo = canvasInfo
        if (canvasInfo == null) {
            DebugLogger.debug("MultiLayerDrawingLayout", "saveBitmap with null bitmap")
            function.invoke(null)
            return
        }

        val bitmap = canvasInfo.bitmap.takeIf { it.isAvailable(true) }
        if (bitmap == null) {
            DebugLogger.debug("MultiLayerDrawingLayout", "saveBitmap with unAvailable bitmap")
            function.invoke(null)
            return
        }
        if (canvasInfo.editRecord.canUndo()) {
            //允许编辑记录存在时，需要保存
            DebugLogger.debug("MultiLayerDrawingLayout", "saveBitmap has undo step")
            savePaintBitmap(bitmap, function)
        } else {
            //是否允许无undo步骤下禁止保存
            val disableNoUndoStepSave = UriHelper.isSaveDisabled(
                context,
                canvasInfo.baseInfo.tag
            )
            if (disableNoUndoStepSave) { //禁止无undo步骤下保存
                DebugLogger.debug("MultiLayerDrawingLayout", "can't saveBitmap with no undo step")
                function.invoke(null)
            } else if (canvasInfo.editRecord.originUri == null) {
                DebugLogger.debug("MultiLayerDrawingLayout", "saveBitmap with no undo step and no originUri")
                savePaintBitmap(bitmap, function)
            } else {
                DebugLogger.debug("MultiLayerDrawingLayout", "saveBitmap with origin")
                // Without undo steps and with an originUri, the unedited source is handed back
                // as a mutable copy, skipping the mosaic and paint layers.
                val bitmapCopy = bitmap.copyMutable()
                function.invoke(bitmapCopy)
            }
        }
    }

    /**
     * Draws the mosaic first and the strokes second onto a mutable copy, so strokes end up above
     * the mosaic and the background bitmap is not drawn on. The copy is delivered only from the
     * paint canvas's completion callback, and null is delivered when there is no paint layer, even
     * after the mosaic has been drawn.
     */
    fun savePaintBitmap(background: Bitmap, function: (Bitmap?) -> Unit) {
        val bitmapCopy = background.copyMutable()
        if (bitmapCopy == null) {
            DebugLogger.debug("MultiLayerDrawingLayout", "savePaint can't create mutable bitmap")
            function.invoke(null)
        } else {
            //存入mosaic相关图形
            canvasLayout.mosaicCanvas.saveBitmap(bitmapCopy)
            //保存笔画
            paintLayout?.paintCanvas?.saveBitmap(bitmapCopy) {
                function.invoke(bitmapCopy)
            } ?: kotlin.run {
                DebugLogger.debug("MultiLayerDrawingLayout", "saveInner:paintLayout is null")
                function.invoke(null)
            }
        }
    }

    /**
     * 更新canvas所在区域（可能不是实际使用区域）
     */
    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Uses this view's bounds in its parent's coordinates.
        val layoutRect = Rect(left, top, right, bottom)
        DebugLogger.debugLazy("MultiLayerDrawingLayout") { "onLayout:changed=$changed,$layoutRect" }
        if (changed) {
            // 6 has bit 2 set and bit 1 clear, so updateLayout calls updateDisplayRect rather than
            // zooming.
            updateCanvasInfo(layoutRect, 6)
        }
    }

    /**
     * 更新CanvasInfo
     * @param layoutRect 布局使用实际显示区域
     * @param changeFlags 传给[updateLayout]的更新标识
     */
    fun updateCanvasInfo(layoutRect: Rect?, changeFlags: Int) {
        val info = canvasInfo ?: return
        DebugLogger.debugLazy("MultiLayerDrawingLayout") { "updateCanvasInfo:layoutRect=$layoutRect" }
        val context = context
        if (context != null) {
            //更新屏幕信息
            val screenRect = info.screenRect
            // The screen rect is taken from the current window on every update.
            screenRect.set(context.windowRect())
            //平板横屏下，把接近0的顶部修正为0
            if (f.e(screenRect.top, 0f)
                && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && context.isTablet
            ) {
                screenRect.top = 0f
            }
        }

        //更新绘图控件在父布局的位置
        val rect = info.rect
        // A null layoutRect keeps the previous rect, so a caller can recompute from the stored
        // bounds.
        layoutRect?.let { rect.set(it) }
        if (rect.isEmpty) {
            //如果为空区域，只打印日志，不更新显示区域
            DebugLogger.getLogger().logMessageLazy("CanvasInfoCalculator") { "rect is empty" }
        } else {
            //更新最终显示区域, 先把实际layout的4个位置作为附近图片暴露大小
            info.imageRect.set(rect)
            // Example: a rect of (0,0,1080,2000) with padding (40,100,40,200) gives an image rect
            // of (40,100,1040,1800). If the padding is larger than the rect, such as left plus
            // right padding of 80 on a 60-wide rect, the result is empty and the unpadded rect is
            // used instead.
            val maxImageRect = RectF(info.imageRect)
            //将裁剪区域当作附近图片的暴露区域,需要减去预留区域
            info.imageRect.left += info.padding.left
            info.imageRect.top += info.padding.top
            info.imageRect.right -= info.padding.right
            info.imageRect.bottom -= info.padding.bottom
            if (info.imageRect.isEmpty) {
                //如果裁剪区域为空，以最大显示区域为准
                info.imageRect.set(maxImageRect)
            }
            DebugLogger.debugLazy("CanvasInfoCalculator") { "updateCanvasInfo result:${info.stringify2()}" }
            info.dirty = true
            if (!info.imageRect.isEmpty) {
                //如果是非空，那就更新下布局
                boundBlock?.invoke()
            }
        }

        //手势移动未进行或已锁定时，才进行bitmap剪切计算和布局更新
        val moved = info.gestureState.moved
        val locked = info.gestureState.locked
        if (!moved || locked) {
            info.fitBitmapToClip()
            postUpdateLayout(changeFlags)
        }

        //添加onLayout标识，layout被标记更新时执行并清除重置回调
        info.markLayout("onLayout")
        // onReset is cleared after it runs, so each registered reset fires at most once.
        if (info.dirty) {
            info.gestureState.onReset?.invoke()
            info.gestureState.onReset = null
        }
    }

    /**
     * 在主线程消息队列中执行[updateLayout]
     */
    private fun postUpdateLayout(changeFlags: Int) {
        // Every post is queued on its own, so several calls lead to several updateLayout runs.
        post {
            updateLayout(changeFlags)
        }
    }

    /**
     * 更新布局，主要是canvas上层layout，底层图片和涂鸦层都在此进行调整
     */
    @VisibleForTesting
    fun updateLayout(changeFlags: Int = 0) {
        val start = System.currentTimeMillis()
        DebugLogger.getLogger().logMessage("MultiLayerDrawingLayout", "updateLayoutInner:$changeFlags")
        // Bit 1 takes precedence: flags of 3 only call zooming.
        if (changeFlags and 1 != 0) {
            //缩放影响
            paintLayout?.zooming()
        } else if (changeFlags and 2 != 0) {
            //更新显示区域
            paintLayout?.updateDisplayRect()
        }
        val cost = System.currentTimeMillis() - start
        // Paint updates that take longer than 8 ms are logged with a throwable.
        if (cost > 8) {
            DebugLogger.logThrowable(
                "MultiLayerDrawingLayout",
                "updateLayout: wait $cost ms to update Paint"
            )
        }
        // Copies the display graphics into the image graphics before the redraw, so the canvas
        // draws the updated state.
        canvasInfo?.let { it.imageGraphics.update(it.displayGraphics) }
        canvasLayout.invalidate()

        // The paint layer is hidden while the zoom state reports a changed crop, and shown
        // otherwise.
        paintLayout?.let {
            //根据编辑状态来显示或隐藏涂鸦模块
            it.visibility = if (canvasInfo?.zoomState?.cropChanged == true) View.GONE else View.VISIBLE
        }
    }
}
