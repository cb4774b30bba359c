// Stand-in for the doodle engine SDK (outside code): where the engine sends its log lines.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface PaintLogCallback {
    fun log(level: Int, tag: String, msg: String)
}
