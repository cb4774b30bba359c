// Stand-in for the doodle engine SDK (outside code): scroll and scale of the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

import android.graphics.RectF
import com.valberen.vfxsdk.doodleengine.data.ScaleData

interface ScrollListener {
    fun onScrollScale(rendRectF: RectF, showRectF: RectF?, scale: ScaleData, maxMoveBlock: (Int, Int) -> Unit) {}
    fun onScrollRestricted() {}
    fun onScrollStart(rendRectF: RectF) {}
    fun touchCanvas(down: Boolean) {}
    fun onScrollEnd(rendRectF: RectF) {}
}
