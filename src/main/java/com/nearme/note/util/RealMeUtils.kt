package com.nearme.note.util

import android.os.Build

/** Whether the app runs on a realme phone, whose texts differ in places. */
object RealMeUtils {
    /**
     * Read once at class load; case is ignored, so "Realme" matches too.
     */
    @JvmField
    val IS_REALME: Boolean = Build.BRAND.equals("realme", ignoreCase = true)
}
