package com.nearme.note.skin.api

import com.nearme.note.MyApplication

/** The resolution class of the skins that this screen takes: skins are made for 720P, 1080P and 1440P. */
object SkinResources {
    @JvmStatic
    fun getSkinSize(): String {
        val metrics = MyApplication.appContext.resources.displayMetrics
        // The shorter side is used, so portrait and landscape give the same class: 1080x2400 is
        // 1080P, and 1440x3200 is 1440P.
        val width = minOf(metrics.widthPixels, metrics.heightPixels)
        return when {
            width <= 720 -> "720P"
            width <= 1080 -> "1080P"
            else -> "1440P"
        }
    }
}
