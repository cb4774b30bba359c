package com.oplus.screenshot.editor.support.contract

import android.graphics.Path

/** A stroke in bitmap coordinates; [type] says what it draws (1024: mosaic). */
class PathInfo @JvmOverloads constructor(val strokeWidth: Float, val type: Int = TYPE_MOSAIC) {
    companion object {
        const val TYPE_MOSAIC = 1024
    }

    val path = Path()

    override fun toString(): String = "PathInfo(type=$type, strokeWidth=$strokeWidth)"
}
