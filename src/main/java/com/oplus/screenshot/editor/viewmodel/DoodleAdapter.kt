package com.oplus.screenshot.editor.viewmodel

import com.valberen.vfxsdk.doodleengine.PaintView

/** Keeps the pen layer of the image being edited. */
class DoodleAdapter {
    var paintView: PaintView? = null
        private set

    /**
     * Replaces any earlier view, so the pen layer kept is always the last one passed.
     */
    fun updatePaintInfo(view: PaintView) {
        paintView = view
    }
}
