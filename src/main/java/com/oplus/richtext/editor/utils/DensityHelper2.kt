/*
 * Rescales a dimension resource from the device's real density to the density reported by
 * RichUiHelper.
 */
package com.oplus.richtext.editor.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.annotation.DimenRes
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.core.utils.RichUiHelper
import kotlin.jvm.JvmStatic

object DensityHelper2 {

    @JvmStatic
    fun getDensityDimension(context: Context, @DimenRes dimenId: Int): Int {
        val resources: Resources = context.resources
        val currentDensity = RichUiHelper.densityDpi / 160.0f
        LoggerTags.appDefault.log(Log.DEBUG, "DensityHelper", currentDensity.toString())
        val currentPx = resources.getDimension(dimenId)
        val density = resources.displayMetrics.density
        // Example: 48 px at density 3.0 is 16 dp; with densityDpi 320, a factor of 2.0, it returns
        // 32, truncated toward zero.
        return (currentPx / density * currentDensity).toInt()
    }
}
