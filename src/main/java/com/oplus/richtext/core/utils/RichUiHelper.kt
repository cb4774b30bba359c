/*
 * Holds process-wide UI state in a companion object: an application context, screen density,
 * right-to-left flag and system font scale, set by initStatics and initFontScale and read by the
 * dp conversion helpers. The conversions scale by appContext's display metrics, so until
 * initStatics has stored a context they return the input unchanged, truncated to Int where an Int
 * is returned. A toast helper logs instead of showing anything when it is given no context.
 */
package com.oplus.richtext.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.StringRes
import com.oplus.note.logger.LoggerTags
import java.util.Locale

/**
 * The lint suppression covers appContext, which keeps a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
class RichUiHelper {
    companion object {

        /**
         * With no stored context this truncates the dp value, so 2.7f gives 2; with one at density
         * 2.0, 2.7dp becomes 5.4px, which truncates to 5.
         */
        @JvmStatic
        fun dpToPx(value: Float): Int {
            return appContext?.let { context ->
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    context.resources?.displayMetrics
                ).toInt()
            } ?: value.toInt()
        }

        @JvmStatic
        fun dpToPxInt(value: Int): Int {
            return appContext?.let { context ->
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value.toFloat(),
                    context.resources?.displayMetrics
                ).toInt()
            } ?: value
        }

        /**
         * Same scaling as dpToPx but keeps the fraction, so 2.7dp at density 2.0 returns 5.4f.
         */
        @JvmStatic
        fun dpToPxFloat(value: Float): Float {
            return appContext?.let { context ->
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    context.resources?.displayMetrics
                )
            } ?: value
        }

        @JvmStatic
        fun initFontScale(context: Context) {
            // If font_scale is missing, the error is logged and fontScale keeps its previous
            // value, which starts at 1.0f.
            try {
                fontScale = Settings.System.getFloat(context.contentResolver, "font_scale")
            } catch (e: Settings.SettingNotFoundException) {
                LoggerTags.appDefault.error("RichUiHelper", e.message)
            }
            LoggerTags.appDefault.log(Log.DEBUG, "RichUiHelper", "initFontScale fontScale=$fontScale")
        }

        @JvmStatic
        fun initStatics(context: Context) {
            // initStatics has to run before the dp helpers, or they will not scale.
            appContext = context
            densityDpi = context.resources.configuration.densityDpi
            // Direction comes from the default locale, not from the context's configuration; 1 is
            // the right-to-left layout direction value.
            isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
            LoggerTags.appDefault.log(Log.DEBUG, "RichUiHelper", "initStatics, density = $densityDpi, isRTL=$isRtl")
        }

        @JvmStatic
        fun showToast(ctx: Context?, @StringRes resId: Int) {
            if (ctx == null) {
                LoggerTags.notes.log(Log.DEBUG, "RichUiHelper", "[G]statics: showToast ctx == null")
            } else {
                Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show()
            }
        }

        @JvmField
        var appContext: Context? = null
        @JvmField
        var densityDpi = 0
        @JvmField
        var enabled = false
        @JvmField
        var fontScale = 1.0f
        @JvmField
        var isRtl = false
        @JvmField
        var densityOverride: Int? = null
        @JvmField
        val scaleLimit: Float? = 1.3f
    }
}
