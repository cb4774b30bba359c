// Stand-in for the doodle engine SDK (outside code): what the paint view tells its listeners.
package com.valberen.vfxsdk.doodleengine.stylusapi

import android.graphics.PointF
import android.net.Uri

interface PaintViewListener {
    fun initialized() {}
    fun onLoaded() {}
    fun onAddedNode() {}
    fun onUndid() {}
    fun onRedone() {}
    fun onScrollLimitChange(currentWidth: Int, currentLimit: Int) {}
    fun onRequestPasteImage(imageUri: Uri, pastePoint: PointF) {}
    fun onAdsorption() {}
    fun onGenerateImage() {}
}
