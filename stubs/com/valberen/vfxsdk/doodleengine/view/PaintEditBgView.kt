// Stand-in for the doodle engine SDK (outside code): the view behind the strokes that the app's
// callback paints a note skin into, at the canvas's scale and offsets.
package com.valberen.vfxsdk.doodleengine.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

class PaintEditBgView(context: Context, private val source: () -> Triple<RectF, Float, Float>) : View(context) {

    interface OnPaintEditBgDrawCallback {
        fun onPaintEditBgDraw(rect: RectF, scale: Float, offsetX: Float, offsetY: Float, canvas: Canvas)
    }

    var callback: OnPaintEditBgDrawCallback? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val (rect, scale, offsetY) = source()
        callback?.onPaintEditBgDraw(rect, scale, rect.left, offsetY, canvas)
    }
}
