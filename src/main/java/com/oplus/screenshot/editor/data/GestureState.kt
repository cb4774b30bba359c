/*
 * Mutable per-gesture fields: touched area, pointer count, moved and locked flags.
 */
package com.oplus.screenshot.editor.data

import android.graphics.RectF

class GestureState {
    // 记录手指操作过位图
    val touchBounds = RectF()

    var activePointers = 0
    var moved = false
    var locked = false

    var onReset: (() -> Unit)? = null
}
