// Stand-in for the doodle engine SDK (outside code): the toolkit's global pen settings.
package com.valberen.vfxsdk.doodleengine.toolkit

object Toolkit {
    private var fixed = false
    private var otherPenSp = true

    /** The toolkit keeps its pens in one fixed set. */
    @JvmStatic
    fun setFixedMode() {
        fixed = true
    }

    @JvmStatic
    fun setFixedMode(fixed: Boolean) {
        this.fixed = fixed
    }

    @JvmStatic
    fun setOtherPenSpEnable(enable: Boolean) {
        otherPenSp = enable
    }
}
