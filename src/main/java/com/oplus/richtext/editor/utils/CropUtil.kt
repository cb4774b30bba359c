/*
 * Tells callers whether the given context is the crop screen. A null context gives false, and only
 * the runtime class's simple name counts. A subclass or a differently named class therefore gives
 * false.
 */
package com.oplus.richtext.editor.utils

import android.content.Context
import android.util.Log
import com.oplus.note.logger.LoggerTags
import kotlin.jvm.JvmStatic

object CropUtil {

    const val CONST_CROP_ACTIVITY = "CropActivity"

    /**
     * 判断当前 context 是否为裁剪页（CropActivity）。
     * 用 context.javaClass.simpleName 做精确简单类名匹配，与 CONST_CROP_ACTIVITY 比较。
     */
    @JvmStatic
    fun isNeedShowHandle(context: Context?): Boolean {
        val hasContext = context != null
        LoggerTags.appDefault.log(Log.DEBUG, "CropUtil", "isNeedShowHandle - contextNotNull=$hasContext")
        val className = context?.javaClass?.simpleName
        // Exact, case-sensitive match; a null className never equals the constant.
        val isCropActivity = className == CONST_CROP_ACTIVITY
        LoggerTags.appDefault.log(Log.DEBUG, "CropUtil", "isNeedShowHandle - isCropActivityClass=$isCropActivity, className=$CONST_CROP_ACTIVITY")
        val result = hasContext && isCropActivity
        LoggerTags.appDefault.log(Log.DEBUG, "CropUtil", "isNeedShowHandle - 最终结果: isCropActivity=$result")
        return result
    }

}
