package com.nearme.note.paint

import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener

/**
 * A paint view listener for screens that only care how loading a paint ends.
 */
abstract class SimpleLoadListener : PaintViewListener {
    /**
     * Does nothing by default; the exception may be null.
     */
    open fun onLoadFailed(exception: Exception?) {}
}
