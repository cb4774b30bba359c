package com.oplus.richtext.editor.view.skin

import android.graphics.Canvas
import android.graphics.RectF

/**
 * Draws a note skin behind a paint canvas.
 */
interface PaintEditBgSkin {
    /** Takes the skin's content colour and type. */
    fun updateSkin(contentBgColor: Int, skinType: String)

    /** Draws the skin into [rect], scaled and moved down as the canvas is. */
    fun drawSkin(rect: RectF?, scale: Float, offsetY: Float, canvas: Canvas)
}
