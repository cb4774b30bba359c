// Stand-in for the doodle engine SDK (outside code): the canvas scale and offsets it reports while scrolling.
package com.valberen.vfxsdk.doodleengine.data

data class ScaleData(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val dy: Float = 0f
)
