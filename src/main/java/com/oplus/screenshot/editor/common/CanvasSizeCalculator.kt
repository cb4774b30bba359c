/*
 * Works out how far the crop area must stay from the screen edges. The result is a RectF whose
 * left, top, right and bottom hold insets. It is built from the image's aspect ratio, the display
 * rect for the current rotation, the crop menu item size plus the system inset height, and a 40dp
 * margin.
 */
package com.oplus.screenshot.editor.common

import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import com.oplus.screenshot.common.feature.SystemFeatures
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.display.DisplayUtils
import com.oplus.screenshot.editor.R

object CanvasSizeCalculator {

    /**
     * 计算Clip Area区域距离边缘有一定距离
     *
     */
    @JvmStatic
    fun obtainMaxClipDisplayPadding(context: Context, imageRectF: RectF): RectF {
        // 裁剪区域相对单边padding
        val paddingHeight = context.resources.getDimension(
            R.dimen.editor_crop_menu_item_size
        ) + DisplayUtils.getSystemInsetHeight(context)

        // 40dp in pixels, used only on pads as the bottom margin.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40.0F,
            context.resources.displayMetrics
        )
        val displayRect = DisplayUtils.getDisplayRect(context, DisplayUtils.getRotation(context))

        val rectf = RectF(displayRect)
        rectf.inset(0f, paddingHeight)

        val ratio = imageRectF.width() * 1.0 / imageRectF.height()
        val currentWH: RectF

        // 图片比可用区域更宽时，只在上下留出空白
        if (ratio >= (rectf.width() * 1.0 / rectf.height())) {
            val hPadding =
                ((rectf.height() - rectf.width() / ratio) / 2).toFloat() + paddingHeight

            DebugLogger.log("CanvasSizeCalculator", "obtainMaxClipDisplayPadding 1 : " + RectF(0f, hPadding, 0f, hPadding) + ", " + imageRectF)
            return RectF(0f, hPadding, 0f, hPadding)
        }

        // 手机直接根据屏幕限制最大高度
        if (SystemFeatures.Features.DEVICE_CATEGORY_PAD.isSupported(context)) {

            rectf.set(displayRect)
            rectf.top += paddingHeight
            rectf.bottom -= padding

            // 宽度自适应，高度如果超过屏幕，同样缩放，此时控件高度为display真实高度
            val targetHeight = rectf.width() * imageRectF.height() / imageRectF.width()
            val bottomPadding =
                displayRect.height() - paddingHeight - padding - targetHeight
            if (bottomPadding >= 0) {
                currentWH = RectF(0f, paddingHeight, 0f, bottomPadding + padding)
                DebugLogger.log("CanvasSizeCalculator", "obtainMaxClipDisplayPadding 2 : $currentWH, $imageRectF")
            } else {
                val targetWidth = imageRectF.width() * rectf.height() / imageRectF.height()
                val leftRightPadding = ((rectf.width() - targetWidth) / 2).toFloat()
                currentWH = RectF(leftRightPadding, paddingHeight, leftRightPadding, padding)
                DebugLogger.log("CanvasSizeCalculator", "obtainMaxClipDisplayPadding 3 : $currentWH, $imageRectF")
            }
        } else {
            rectf.set(displayRect)
            rectf.top += paddingHeight
            rectf.bottom -= paddingHeight
            currentWH = RectF(0f, paddingHeight, 0f, paddingHeight)
        }
        return currentWH
    }
}
