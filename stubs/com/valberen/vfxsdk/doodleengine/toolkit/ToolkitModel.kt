// Stand-in for the doodle engine SDK (outside code): the toolkit's settings (vendor build, finger drawing).
package com.valberen.vfxsdk.doodleengine.toolkit

import android.content.Context

object ToolkitModel {
    /** The engine runs in the vendor's own build; this is not one. */
    @JvmField
    var runOplus = false

    /** Whether fingers draw (true) or only a stylus does; kept in the toolkit's preferences. */
    @JvmStatic
    fun getUseFingerStatus(context: Context): Boolean =
        context.getSharedPreferences("doodle_toolkit", Context.MODE_PRIVATE).getBoolean("use_finger", true)
}
