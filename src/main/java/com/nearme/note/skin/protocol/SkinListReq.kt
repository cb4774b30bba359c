package com.nearme.note.skin.protocol

/** The body of the skin list request: the device, release or test mode, and the screen class. */
class SkinListReq {
    var devId: String? = null
    var mode: Int = 0
    /**
     * Carries the same class string that SkinResources.getSkinSize returns.
     */
    var condition: Condition? = null

    /** The resolution class that the skins are made for ("720P", "1080P", "1440P"). */
    class Condition(val resolution: String)
}
