/*
 * Passes the dark or light theme flag to a CoverPaintView so its pen color follows the theme,
 * logging each call and returning early when the view is null.
 */
package com.nearme.note.util

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.CoverPaintView

/**
 * 画板 Theme 相关
 */
object PaintViewThemeUtils {

    const val TAG = "PaintViewThemeUtils"

    @JvmStatic
    fun updatePenColorForCurrentTheme(paintView: CoverPaintView?, isDark: Boolean) {
        paintView ?: return
        LoggerTags.basic.log(Log.DEBUG, TAG, "updatePenColorForCurrentTheme$isDark")
        //更新笔颜色
        paintView.setDarkTheme(isDark)
    }

}
