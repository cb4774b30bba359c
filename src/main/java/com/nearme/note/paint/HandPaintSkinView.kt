/*
 * Draws the paint editor's skin background behind the drawing canvas and keeps it in step with the
 * canvas zoom and vertical offset. setSkinType chooses the skin id and updateCanvasTransform feeds
 * scale, offset and content height; each invalidates only when a stored value actually changes.
 * onDraw fills the view with the light or dark background. It then lazily builds a skin helper
 * from PaintViewSkinDrawHelperFactory, caches it with the skin id it was built for, and lets it
 * draw the pattern over a rect at least as tall as the content. refreshSkinHelper drops the cached
 * helper so the next draw builds a new one.
 */
package com.nearme.note.paint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.nearme.note.activity.edit.EditDebugLogger
import com.nearme.note.activity.richedit.PaintViewSkinDrawHelperFactory
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin
import kotlin.math.max

/**
 * A [View] that renders skin (grid line, dot matrix, etc.) background synchronized with
 * the canvas transform (scale, translate). It does NOT handle touch events.
 */
class HandPaintSkinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "HandPaintSkinView"
        private const val LIGHT_BG_COLOR = Color.WHITE
        private const val DARK_BG_COLOR = -0xcccccd

        /**
         * Matches the dark ids in HandPaintSkinBgUtils.getBgColorBySkin, so the editor background
         * and the exported skin picture use the same color.
         */
        private fun isDarkSkinType(skinType: String?): Boolean = when (skinType) {
            "blackboard", "horizontal-lines-dark", "grid-dark", "dot-matrix-dark" -> true
            else -> false
        }
    }

    private var mSkinContentBgColor: Int = LIGHT_BG_COLOR
    private var paintEditBgType: String = "grid"
    /**
     * Holds the helper together with the skin id it was built for; onDraw rebuilds it when that id
     * no longer matches paintEditBgType.
     */
    private var paintEditBgDrawHelper: Pair<String, PaintEditBgSkin>? = null
    private var skinScale = 1f

    /** Canvas scale applied when drawing the skin. */
    private var canvasScale = 1f
    /** Canvas vertical offset applied when drawing the skin. */
    private var canvasOffsetY = 0f

    /** Canvas height; when positive, the skin draw area is at least this tall. */
    private var canvasHeight: Float = 0f
    /** Whether the skin is drawn for an infinite canvas. */
    private var isInfiniteCanvas: Boolean = false

    /**
     * A null type is treated as empty. The infinite-canvas flag is stored on every call but
     * reaches a helper only when one is built, so changing the flag alone takes effect after a
     * type change or refreshSkinHelper.
     */
    fun setSkinType(skinType: String?, isInfiniteCanvas: Boolean = false) {
        this.isInfiniteCanvas = isInfiniteCanvas
        val newType = skinType ?: "empty"
        if (paintEditBgType != newType) {
            paintEditBgType = newType
            paintEditBgDrawHelper = null
            invalidate()
        }
    }

    fun updateCanvasTransform(scale: Float, offsetX: Float, offsetY: Float, height: Float = 0f) {
        EditDebugLogger.logValue("updateCanvasTransform, height", height, LoggerTags.COMMON, Log.DEBUG, TAG)
        var dirty = false
        if (canvasScale != scale || canvasOffsetY != offsetY) {
            canvasScale = scale
            canvasOffsetY = offsetY
            dirty = true
        }
        // A height of 0 or less keeps the last stored height, so once a height was given the draw
        // area does not fall back to the view height.
        if (height > 0 && canvasHeight != height) {
            canvasHeight = height
            dirty = true
        }
        if (dirty) invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return

        mSkinContentBgColor = if (isDarkSkinType(paintEditBgType)) DARK_BG_COLOR else LIGHT_BG_COLOR
        canvas.drawColor(mSkinContentBgColor)

        // Example: in a 2000-pixel-tall view, content height 1500 gives 2000 and content height
        // 3000 gives 3000; with no content height the view height is used.
        val drawHeight = if (canvasHeight > 0) max(canvasHeight, h.toFloat()) else h.toFloat()
        val drawRect = RectF(0f, 0f, w.toFloat(), drawHeight)

        // Create / refresh skin draw helper
        if (paintEditBgDrawHelper?.first != paintEditBgType) {
            // If the factory returns null, nothing is cached and the lookup repeats on the next
            // draw.
            paintEditBgDrawHelper = null
            val drawHelper = PaintViewSkinDrawHelperFactory.getSkinDrawHelper(
                context, paintEditBgType, mSkinContentBgColor, skinScale
            )
            drawHelper?.let {
                it.isInfiniteCanvas = isInfiniteCanvas
                paintEditBgDrawHelper = Pair(paintEditBgType, it)
            }
        }

        // Color and type are pushed on every draw so a reused helper follows the current values.
        paintEditBgDrawHelper?.second?.let { helper ->
            helper.updateSkin(mSkinContentBgColor, paintEditBgType)
            helper.updateDrawArea(canvasOffsetY, drawRect.width().toInt(), drawRect.height().toInt(), true)
            // save and restore wrap drawSkin in try/finally so any transform the helper applies
            // cannot leak into later drawing on this canvas, even if drawSkin throws.
            canvas.save()
            try {
                helper.drawSkin(drawRect, canvasScale, canvasOffsetY, canvas)
            } finally {
                canvas.restore()
            }
        }
    }

    /**
     * Needed after a change the cached helper would not see, such as the infinite-canvas flag; the
     * next onDraw creates the helper anew.
     */
    fun refreshSkinHelper() {
        paintEditBgDrawHelper = null
        invalidate()
    }
}
