package com.oplus.richtext.editor.view.skin

import android.graphics.Canvas
import android.graphics.RectF

/**
 * Draws a note skin behind a paint canvas. Two generations of callers use it: the newer names
 * ([updateBgColor], [updateSkinType], [draw]) hand on to the older ones.
 */
interface PaintEditBgSkin {
    /** The scale the skin is drawn at. */
    var paintScale: Float

    /** An endless canvas repeats the skin downwards. */
    var isInfiniteCanvas: Boolean

    /** Takes the skin's content colour and type. */
    fun updateSkin(contentBgColor: Int, skinType: String)

    /** Takes the area to cover, moved down by [offsetY]. */
    fun updateDrawArea(offsetY: Float, width: Int, height: Int, refresh: Boolean)

    /** Draws the skin into [rect], scaled and moved down as the canvas is. */
    fun drawSkin(rect: RectF?, scale: Float, offsetY: Float, canvas: Canvas)

    fun updateBgColor(contentBgColor: Int, skinType: String) = updateSkin(contentBgColor, skinType)

    /**
     * Forwards the draw area to updateDrawArea; no skin type is taken here.
     */
    fun updateSkinType(offsetY: Float, width: Int, height: Int, refresh: Boolean) =
        updateDrawArea(offsetY, width, height, refresh)

    /**
     * offsetX and area are ignored; only the vertical offset reaches drawSkin.
     */
    fun draw(rect: RectF?, scale: Float, offsetX: Float, offsetY: Float, canvas: Canvas, area: RectF?) =
        drawSkin(rect, scale, offsetY, canvas)
}
