package com.nearme.note.newpaint

import com.valberen.vfxsdk.doodleengine.base.ActionResult

/** Told when the canvas's drawings have been written as pictures. */
interface OnPaintDrawingsSaveListener {
    /**
     * Check the result's code before using the pictures it reports.
     */
    fun onDrawingsSaved(result: ActionResult)
}
