/*
 * Produces a value on demand from two captured objects. Selector 0 hands rich data to the cover
 * paint fragment's handler, and selector 1 parses an HTML element with the given analyzer. Any
 * other selector turns a `DrawableItem`'s drawable resource into a `Bitmap`.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.nearme.note.activity.richedit.entity.RichData
import com.oplus.migrate.backuprestore.plugin.third.analyze.ios.wireless.IOSWirelessHtmlAnalyzeUtil
import com.oplus.note.view.DrawableItem
import org.jsoup.nodes.Element

class CoverPaintSupplier(private val first: Any?, private val second: Any?, private val selector: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        if (0 == selector) {
            val data = first as RichData
            return WVNoteViewEditFragmentCoverPaint.handleRichData(second as WVNoteViewEditFragmentCoverPaint, data)
        } else if (1 == selector) {
            return IOSWirelessHtmlAnalyzeUtil.parseElement(first as Element, second as IOSWirelessHtmlAnalyzeUtil)
        } else {
            val item = first as DrawableItem
            val resources = second as Resources
            // `getDrawable` throws `Resources.NotFoundException` for an unknown id, and the `!!`
            // throws if it yields null.
            val drawable: Drawable = resources.getDrawable(item.drawableResId, null)!!
            val height: Int = drawable.getIntrinsicHeight()
            val bitmap: Bitmap
            // A `BitmapDrawable` returns its own bitmap, not a copy. Any other drawable is drawn
            // into a new square bitmap whose side is the intrinsic height, so a 48-high drawable
            // gives a 48×48 bitmap whatever its width. A drawable with no intrinsic height (-1) or
            // a height of 0 makes `createBitmap` throw `IllegalArgumentException`.
            if (drawable is BitmapDrawable) {
                bitmap = drawable.getBitmap()
            } else {
                bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888)
                val canvas: Canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
                drawable.draw(canvas)
            }
            return bitmap
        }
    }
}
