/*
 * Scales and shifts a background view through its animation matrix, and hands the same scale,
 * offsets and an anchor height to the view when it is a HandPaintSkinView. Call setBackgroundView
 * first, or scaleBackground returns without doing anything. The last accepted ScaleData is kept so
 * updateCanvasHeight can apply it again with a new height.
 */
package com.nearme.note.paint

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.nearme.note.activity.edit.EditDebugLogger
import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.data.ScaleData

/**
 * 负责手绘画布背景的缩放与偏移
 *
 * 该类负责将背景视图：
 * 1. 缩放到指定倍数
 * 2. 偏移指定距离
 *
 * 通过animationMatrix实现高效渲染
 */
class NewPaintBackgroundScaler {
    
    companion object {
        private const val TAG = "HandPaintSkinView"
    }
    
    // 背景视图
    private var _backgroundView: View? = null
    
    // 背景视图变换矩阵（用于使用animationMatrix提高渲染效率）
    private val _backgroundViewScaleMatrix = Matrix()
    
    // 画布高度（Y缩放过渡锚点）
    private var _canvasHeight: Float = 0f
    
    // 手绘背景视图（用于调用updateCanvasTransform，缩放+偏移+Y锚点持久化）
    private var _handPaintSkinView: HandPaintSkinView? = null
    
    // 上次应用的缩放偏移参数，updateCanvasHeight 时用其它参数 + 新 canvasHeight 重新应用，保证持久化
    private var _lastScaleData: ScaleData? = null

    val canvasHeight: Float
        get() = _canvasHeight

    /**
     * 对画布应用缩放和偏移
     * 
     * 该方法接收缩放数据（倍数和偏移距离），并使用animationMatrix应用到背景视图上
     * 
     * @param scale 缩放数据
     * @param rendRectF 渲染区域（用于计算默认Y缩放过渡锚点）
     */
    fun scaleBackground(scale: ScaleData, rendRectF: RectF) {
        val view = _backgroundView ?: return
        // Zero, negative, NaN and infinite scales are dropped before anything is stored, so
        // _lastScaleData only ever holds a usable scale.
        if (scale.scale <= 0f || scale.scale.isNaN() || scale.scale.isInfinite()) return

        _lastScaleData = scale
        // 持久化：优先使用 updateCanvasHeight 传入的 canvasHeight，否则用 rendRectF 高度作为默认锚点
        val effectiveCanvasHeight = if (_canvasHeight > 0f) _canvasHeight else rendRectF.height()
        EditDebugLogger.logValue("HandPaintSkinView, height", effectiveCanvasHeight, LoggerTags.DEFAULT, Log.DEBUG, TAG)
        _handPaintSkinView?.updateCanvasTransform(scale.scale, scale.offsetX, scale.offsetY, effectiveCanvasHeight)
        
        // 注意：必须总是传入完整的scale和offset值，animationMatrix会替换而不是叠加变换
        _backgroundViewScaleMatrix.reset()
        
        // 对于小于1的scale，Y轴不缩放
        if (scale.scale < 1f) {
            // For example, scale 0.5 with offsetX 20 maps x=100 to 70 and leaves y unchanged.
            // offsetY never reaches the matrix and only goes to the skin view.
            _backgroundViewScaleMatrix.postScale(scale.scale, 1f)
            _backgroundViewScaleMatrix.postTranslate(scale.offsetX, 0f)
        } else {
            _backgroundViewScaleMatrix.postScale(scale.scale, scale.scale)
            _backgroundViewScaleMatrix.postTranslate(scale.offsetX, 0f)
        }
        
        // 使用animationMatrix应用变换，不改变view的布局参数
        view.animationMatrix = _backgroundViewScaleMatrix
    }
    
    /**
     * 设置背景视图
     * 
     * 用于在外部调用scaleBackground方法之前，提前设置背景视图
     * 
     * @param view 要设置的背景视图
     */
    fun setBackgroundView(view: View?) {
        _backgroundView = view
        // This is null for any other view type, and then only the matrix is applied.
        _handPaintSkinView = view as? HandPaintSkinView
    }

    /**
     * 更新画布高度（Y缩放过渡锚点用）
     *
     * @param canvasHeight 画布高度
     */
    fun updateCanvasHeight(canvasHeight: Float) {
        // The negated comparison also rejects NaN. An unchanged height returns early, so the
        // transform is not applied again.
        if (!(canvasHeight > 0f) || _canvasHeight == canvasHeight) return
        _canvasHeight = canvasHeight
        // The height is stored even with no skin view or no earlier scale, so the next
        // scaleBackground call uses it.
        val view = _handPaintSkinView ?: return
        val data = _lastScaleData ?: return
        view.updateCanvasTransform(data.scale, data.offsetX, data.offsetY, canvasHeight)
    }
}
