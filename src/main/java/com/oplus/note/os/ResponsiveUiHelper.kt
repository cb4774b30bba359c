package com.oplus.note.os

import android.content.Context
import com.garberex.component.responsiveui.window.WindowWidthSizeClass

/** The window's width class, from the current configuration: a compact window is a small screen. */
object ResponsiveUiHelper {

    @JvmStatic
    fun getWindowWidthSizeClass(context: Context): WindowWidthSizeClass =
        WindowWidthSizeClass.fromWidth(context.resources.configuration.screenWidthDp.toFloat())

    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = getWindowWidthSizeClass(context) == WindowWidthSizeClass.Compact
}
