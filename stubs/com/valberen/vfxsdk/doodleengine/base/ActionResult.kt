// Stand-in for the doodle engine SDK (outside code): the result of a save, with the saved image's size.
package com.valberen.vfxsdk.doodleengine.base

import com.valberen.vfxsdk.doodleengine.FileCode

data class ActionResult(
    val code: FileCode,
    val imgWidth: Int = 0,
    val imgHeight: Int = 0,
    val cutTop: Float = 0f
)
