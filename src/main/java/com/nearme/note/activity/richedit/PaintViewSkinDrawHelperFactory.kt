package com.nearme.note.activity.richedit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin

/**
 * Makes the helper that draws a note skin behind a paint canvas.
 */
object PaintViewSkinDrawHelperFactory {

    /**
     * The skin's background in [contentBgColor], at [skinScale]. The downloaded skins' art is not
     * in the app, so every skin draws as its content colour.
     */
    @JvmStatic
    fun getSkinDrawHelper(context: Context, skinId: String?, contentBgColor: Int, skinScale: Float): PaintEditBgSkin? {
        // No skin id gives no helper, and no skin is drawn.
        if (skinId.isNullOrEmpty()) return null
        // The skin id is kept only as the skin type; the colour alone decides what is drawn.
        return ColorSkin(contentBgColor, skinId).apply { paintScale = skinScale }
    }

    private class ColorSkin(private var color: Int, private var skinType: String) : PaintEditBgSkin {
        override var paintScale = 1f
        override var isInfiniteCanvas = false
        private val area = RectF()
        private val paint = Paint()

        override fun updateSkin(contentBgColor: Int, skinType: String) {
            color = contentBgColor
            this.skinType = skinType
        }

        override fun updateDrawArea(offsetY: Float, width: Int, height: Int, refresh: Boolean) {
            // The area spans the full width, from offsetY down by height.
            area.set(0f, offsetY, width.toFloat(), offsetY + height)
        }

        override fun drawSkin(rect: RectF?, scale: Float, offsetY: Float, canvas: Canvas) {
            paint.color = color
            // A null rect draws the area last set by updateDrawArea, which is empty until then.
            canvas.drawRect(rect ?: area, paint)
        }
    }
}
