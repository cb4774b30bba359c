/*
 * Runs one of four actions chosen by a, casting the untyped payloads b and c to the types that
 * action needs. Mode 0 passes them to Callables.b. Mode 1 invokes a function and then clears a
 * paint scale holder's pendingAction. Mode 2 passes them to BaseInterfaceLayerProvider.b in
 * swapped order, c first. Any other mode shows a toolkit popup window, or repositions it over a
 * drawing layout.
 */
package com.google.common.util.concurrent

import android.view.View
import com.google.common.base.Supplier
import com.nearme.note.paint.NewPaintScaleIndicator
import com.oplus.cardwidget.serviceLayer.BaseInterfaceLayerProvider
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow

class n(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (this.a) {
            0 -> Callables.b(this.b as Supplier<String>, this.c as Runnable)
            // pendingAction is cleared only after the function returns, so an exception thrown by
            // the function leaves the holder's pending action set.
            1 -> {
                (this.b as Function0<*>).invoke()
                (this.c as NewPaintScaleIndicator.PaintScaleHolder).pendingAction = null
            }
            2 -> BaseInterfaceLayerProvider.b(this.c, this.b as Function1<*, *>)
            else -> {
                val window = this.b as ToolkitPopupWindow
                val view: View = this.c as MultiLayerDrawingLayout
                // An already visible window is only updated with the layout's current width and
                // height and zero offsets; a hidden one is shown instead.
                if (window.isShowing) {
                    window.updateWindowPosition(view.width, view.height, 0, 0)
                } else {
                    window.show()
                }
            }
        }
    }
}
