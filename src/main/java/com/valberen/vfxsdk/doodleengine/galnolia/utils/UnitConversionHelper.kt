/*
 * Geometry helpers for lasso selections and paste placement. They copy selection rectangles, fall
 * back to the last recorded lasso area when none is usable, and compute where pasted data lands.
 * The paste entry points shift the canvas offset through InkFunc's scale info, push it back with
 * updateScaleInfo, and then pass the data and a target point to the select-edit paste call.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils

import android.graphics.PointF
import android.graphics.RectF
import com.valberen.vfxsdk.doodleengine.galnolia.global.GlobalVariable
import com.valberen.vfxsdk.doodleengine.galnolia.ink.InkFunc
import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.HTREngine.utils.LogUtil
import com.galnolia.penengine.sdk.data.ListData
import com.galnolia.penengine.sdk.operate.edit.SelectRectF
import kotlin.jvm.JvmStatic

object UnitConversionHelper {
    private const val TAG = "UnitConversionHelper"

    // 套索区域为空时使用最后一次的套索区域
    @JvmStatic
    fun getLastSelectRectF(selectRectF: SelectRectF?): SelectRectF {
        // Null and empty selections both return the global sLastSelectRect object itself, so
        // changing the result changes that global; a non-empty selection returns a fresh copy.
        if (ObjectUtils.isEmpty(selectRectF) || selectRectF == null) {
            AppLogger.PAINT.w(TAG, "没有获取到套索区域null，使用最后一次的套索区域=${GlobalVariable.sLastSelectRect}")
            return GlobalVariable.sLastSelectRect
        }
        return if (selectRectF.isEmpty()) {
            LogUtil.w(TAG, "没有获取到套索区域isEmpty()，使用最后一次的套索区域=${GlobalVariable.sLastSelectRect}")
            GlobalVariable.sLastSelectRect
        } else {
            newSelectRectF(selectRectF)
        }
    }

    private fun newSelectRectF(selectRectF: SelectRectF): SelectRectF {
        return SelectRectF(
            selectRectF.left,
                selectRectF.top,
                selectRectF.right,
                selectRectF.bottom,
                selectRectF.angle
        )
    }

    // 计算粘贴到底部的位置，x 限制在视图宽度内
    private fun getOnPastePointToLeftBottomV2(
        selectRectF: SelectRectF,
        pasteDataWidth: Float,
        pasteDataHeight: Float,
        viewWidth: Int
    ): PointF {
        val pointF = PointF()
        // Example: left 100, width 400 and view 500 give x 300. Its right edge 500 plus the 50
        // margin exceeds 500, so x becomes 500-200-50 = 250. y centers the data just below the
        // selection.
        var x = selectRectF.left + pasteDataWidth / 2
        if (x + pasteDataWidth / 2 + 50 > viewWidth) { // 不在屏幕显示范围内（粘贴的数据太宽了）
            x = viewWidth - (pasteDataWidth / 2) - 50
        }
        val y: Float = selectRectF.bottom + pasteDataHeight / 2
        LogUtil.d(
            TAG,
            "selectRectF=" + selectRectF + ",viewWidth=" + viewWidth + ",pasteDataWidth=" + pasteDataWidth + ",pasteDataHeight=" + pasteDataHeight + ",x=" + x + ",y=" + y
        )
        pointF.x = x
        pointF.y = y
        return pointF
    }

    // 计算粘贴到底部的位置
    fun getOnPastePointToLeftBottom(
        selectRectF: SelectRectF,
        pasteDataWidth: Float,
        pasteDataHeight: Float
    ): PointF {
        val pointF = PointF()
        pointF.x = selectRectF.left + pasteDataWidth / 2
        pointF.y = selectRectF.bottom + pasteDataHeight / 2
        return pointF
    }

    fun getSelectRectF(selectRectF: SelectRectF): SelectRectF {
        return newSelectRectF(selectRectF)
    }

    fun newRectF(rectF: RectF): RectF {
        return RectF(rectF.left, rectF.top, rectF.right, rectF.bottom)
    }

    fun onPasteToBottom(
        selectRectF: SelectRectF,
        pasteDataWidth: Float,
        pasteDataHeight: Float,
        viewWidth: Int,
        inkFunc: InkFunc,
        newData: ListData?
    ) {
        val point = getOnPastePointToLeftBottomV2(
            selectRectF,
            pasteDataWidth,
            pasteDataHeight,
            viewWidth
        )

        val contentRange = inkFunc.getContentRange()
        val scaleInfo = inkFunc.getScaleInfo()
        val y: Float = (contentRange?.bottom ?: 0f) + (scaleInfo?.offsetY ?: 0f)
        val pastePressBottomY = 50
        val botDownMargin = 100

        // When moveY > 0, the offset becomes -(bottom + old offset). With bottom 800, offset 0 and
        // height 200, moveY is 700, the offset becomes -800 and the paste y is 800-800+100+100 =
        // 200. Otherwise the data goes 50 below the selection-based point.
        val moveY = y - pasteDataHeight / 2
        if (moveY > 0) {
            scaleInfo?.offsetY = -moveY - pasteDataHeight / 2
            inkFunc.updateScaleInfo(scaleInfo)
            inkFunc.getSelectEditFunc()?.onPaste(
                newData,
                point.x,
                (contentRange?.bottom ?: 0f) + (scaleInfo?.offsetY ?: 0f) + pasteDataHeight / 2 + botDownMargin
            )
        } else {
            inkFunc.getSelectEditFunc()
                ?.onPaste(newData, point.x, point.y + pastePressBottomY)
        }
    }

    fun onPasteToBottomCenter(
        selectRectF: SelectRectF?,
        pasteDataWidth: Float,
        pasteDataHeight: Float,
        viewWidth: Int,
        viewHeight: Int,
        inkFunc: InkFunc,
        newData: ListData?
    ) {
        val contentRange = inkFunc.getContentRange()
        val scaleInfo = inkFunc.getScaleInfo()
        // Shifts the offset so that pointY works out to viewHeight/2 + 100 whatever the content.
        // For view 1000, height 200 and bottom 3000, the offset becomes -2600 and pointY 600, with
        // x at the view's center.
        scaleInfo?.offsetY = -(contentRange?.bottom ?: 0f)
        if (scaleInfo != null) {
            scaleInfo.offsetY = scaleInfo.offsetY + (viewHeight - pasteDataHeight) / 2
        }
        inkFunc.updateScaleInfo(scaleInfo)

        val pastePressBottomY = 50
        val pointY =
            (contentRange?.bottom ?: 0f) + (scaleInfo?.offsetY ?: 0f) + pasteDataHeight / 2 + pastePressBottomY * 2

        inkFunc.getSelectEditFunc()?.onPaste(newData, viewWidth / 2f, pointY)
    }
}
