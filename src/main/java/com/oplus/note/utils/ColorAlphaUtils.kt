package com.oplus.note.utils

import androidx.core.graphics.ColorUtils

/** Colors made see-through. */
object ColorAlphaUtils {
    /** [color] at [alpha] (0 to 1) of full opacity. */
    @JvmStatic
    fun applyAlpha(alpha: Float, color: Int): Int = ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).toInt())
}
