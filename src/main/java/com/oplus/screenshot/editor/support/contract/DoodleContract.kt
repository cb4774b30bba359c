package com.oplus.screenshot.editor.support.contract

/** A step drawn on the doodle (pen) layer, at the given canvas [scale]; its flags carry 2048. */
class DoodleContract(val scale: Float) {
    companion object {
        const val FLAG_DOODLE = 2048
    }

    val flags: Int = FLAG_DOODLE

    override fun toString(): String = "DoodleContract(scale=$scale)"
}
