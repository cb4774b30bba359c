package com.nearme.note.newpaint

import com.valberen.vfxsdk.doodleengine.FileCode

/** Told whether a saved paint could be loaded back into the canvas. */
interface OnPaintLoadListener {
    fun onPaintLoadSuccess(attachId: String?)

    /**
     * Failure reports the same attachId as success would; [code] tells why.
     */
    fun onPaintLoadFail(attachId: String?, code: FileCode)
}
