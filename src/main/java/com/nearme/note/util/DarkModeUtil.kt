package com.nearme.note.util

import android.content.Context
import android.content.res.Configuration
import com.nearme.note.MyApplication

/**
 * Whether the UI shows in the night (dark) theme.
 */
object DarkModeUtil {

    /**
     * The mask is needed because uiMode also carries the UI type in its other bits.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(): Boolean = isDarkMode(MyApplication.appContext)
}
