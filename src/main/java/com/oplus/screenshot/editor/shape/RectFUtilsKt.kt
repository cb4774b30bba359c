package com.oplus.screenshot.editor.shape

import android.graphics.RectF

/**
 * 操作当前[RectF]的扩展方法
 * 计算[src]及[dst]过渡到当前的值
 */
internal fun RectF.interpolate(src: RectF, dst: RectF, interpolatedTime: Float) {
    // Linear blend per edge: 0 gives src, 1 gives dst; left 0→100 at 0.25 gives 25. Values outside
    // 0..1 extrapolate.
    val left = src.left + interpolatedTime * (dst.left - src.left)
    val top = src.top + interpolatedTime * (dst.top - src.top)
    val right = src.right + interpolatedTime * (dst.right - src.right)
    val bottom = src.bottom + interpolatedTime * (dst.bottom - src.bottom)
    set(left, top, right, bottom)
}

/**
 * 获取当前[RectF]高宽能完整放入[dst]中的缩放比例
 */
internal fun RectF.getFitScale(dst: RectF): Float = minOf(dst.width() / width(), dst.height() / height())

object RectFUtilsKt {
    /** How much larger [dst] is than [src], by width (by height when [src] has no width). */
    @JvmStatic
    fun getScaleRatio(dst: RectF, src: RectF): Float = when {
        src.width() > 0f -> dst.width() / src.width()
        src.height() > 0f -> dst.height() / src.height()
        else -> 1f
    }
}
