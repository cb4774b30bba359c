// Stand-in for the doodle engine SDK (outside code): the answer to a save.
package com.valberen.vfxsdk.doodleengine.stylusapi

import com.valberen.vfxsdk.doodleengine.FileCode
import com.valberen.vfxsdk.doodleengine.base.ActionResult

interface SaveListener {
    fun onSaved(savedResult: ActionResult)
    fun onDrawingsSaved(code: FileCode, images: ArrayList<String>) {}
    fun onPreviewSaved(code: FileCode, imgPath: String?) {}
    fun onDataTruncation() {}
}
