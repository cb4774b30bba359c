/*
 * Draws the skin background behind the paint edit view while cropping. The paint view stores a
 * pair of the current skin id and its draw helper. The helper is rebuilt only when the view's
 * paintEditBgType differs from the stored id. A rebuild also resets the activity's skin content
 * color based on dark mode and skin type. Each draw then pushes the current color and the initial
 * rect's size into the helper before drawing with the engine's rect, offsets and canvas. If no
 * helper could be made, the draw is skipped and a warning is logged.
 */
package com.nearme.note.paint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.nearme.note.activity.richedit.PaintViewSkinDrawHelperFactory
import com.nearme.note.util.DarkModeUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin
import com.valberen.vfxsdk.doodleengine.view.PaintEditBgView

class CropActivitySetupPaintEditBgDrawCallback1(
    private val paintView: CoverPaintView,
    private val activity: CropActivity
) :
    PaintEditBgView.OnPaintEditBgDrawCallback {
    override fun onPaintEditBgDraw(
        rect: RectF,
        scale: Float,
        offsetX: Float,
        offsetY: Float,
        canvas: Canvas
    ) {
        var editBgSkinId = paintView.paintEditBgType
        LoggerTags.general.log(
            Log.DEBUG,
            "CropActivity",
            "paint_tag CropActivity onPaintEditBgDraw: editBgSkinId=" + editBgSkinId + ", rect=" + rect + ", scale=" + scale + ", offsetX=" + offsetX + ", offsetY=" + offsetY
        )
        LoggerTags.general.log(
            Log.DEBUG,
            "CropActivity",
            "paint_tag CropActivity onPaintEditBgDraw 当前皮肤参数: mSkinContentBgColor=" + activity.mSkinContentBgColor + ", skinScale=" + activity.skinScale
        )
        // The cached pair acts as a cache keyed by skin id. A missing pair never matches, so it
        // also forces creation.
        if (paintView.paintEditBgDrawHelper?.first != editBgSkinId) {
            LoggerTags.general.log(
                Log.DEBUG,
                "CropActivity",
                "paint_tag CropActivity onPaintEditBgDraw old=" + paintView.paintEditBgDrawHelper?.first + ", new=" + editBgSkinId
            )
            // The cache is cleared before building a new helper. If creation fails, it stays empty
            // and the draw below is skipped, instead of drawing with the previous skin's helper.
            paintView.paintEditBgDrawHelper = null
            val context = activity.applicationContext
            val oldBgColor = activity.mSkinContentBgColor
            val oldSkinScale = activity.skinScale
            LoggerTags.general.log(
                Log.DEBUG,
                "CropActivity",
                "paint_tag CropActivity 开始创建皮肤绘制助手: context=$context, editBgSkinId=$editBgSkinId, mSkinContentBgColor=$oldBgColor, skinScale=$oldSkinScale"
            )
            // The helper is built with the color value from before the reassignment below. The new
            // color reaches it only through updateBgColor later in this same call.
            val helper = PaintViewSkinDrawHelperFactory.getSkinDrawHelper(
                activity.applicationContext,
                editBgSkinId,
                activity.mSkinContentBgColor,
                activity.skinScale
            )
            // In dark mode the color becomes rgb(240, 240, 240). Otherwise it is -1 for the
            // "empty" skin type and -3 for any other type.
            activity.mSkinContentBgColor =
                if (DarkModeUtil.isDarkMode(activity)) Color.rgb(
                    240,
                    240,
                    240
                ) else (if (paintView.paintEditBgType == "empty") -1 else -3)
            if (helper != null) {
                paintView.paintEditBgDrawHelper = Pair(
                    editBgSkinId,
                    helper
                )
                LoggerTags.general.log(
                    Log.DEBUG,
                    "CropActivity",
                    "paint_tag CropActivity 创建新的皮肤绘制助手成功: " + editBgSkinId + ", helper=" + helper
                )
            } else {
                LoggerTags.general.log(
                    Log.WARN,
                    "CropActivity",
                    "paint_tag CropActivity 创建皮肤绘制助手失败: " + editBgSkinId
                )
            }
        } else {
            LoggerTags.general.log(
                Log.DEBUG,
                "CropActivity",
                "paint_tag CropActivity 皮肤绘制助手已存在，无需重新创建: " + editBgSkinId
            )
        }
        // The pair is read again because the branch above may have replaced or cleared it.
        val helper = paintView.paintEditBgDrawHelper
        val skinHelper = helper?.second
        if (skinHelper != null
        ) {
            run {
                LoggerTags.general.log(
                    Log.DEBUG,
                    "CropActivity",
                    "paint_tag CropActivity 开始执行皮肤绘制: helper=" + skinHelper
                )
                // Accessed for its side effect of creating the activity's lifecycle scope
                activity.lifecycleScope
                skinHelper.updateBgColor(
                    activity.mSkinContentBgColor,
                    editBgSkinId
                )
                LoggerTags.general.log(
                    Log.DEBUG,
                    "CropActivity",
                    "paint_tag CropActivity updateBgColor完成: mSkinContentBgColor=" + activity.mSkinContentBgColor + "， initRectF：" + activity.initRectF
                )
                // The skin size comes from the activity's initRectF, falling back to 0 × 0 when
                // that rect is null.
                skinHelper.updateSkinType(
                    offsetY,
                    activity.initRectF?.width()?.toInt() ?: 0,
                    activity.initRectF?.height()?.toInt() ?: 0, false
                )
                LoggerTags.general.log(
                    Log.DEBUG,
                    "CropActivity",
                    "paint_tag CropActivity updateSkinType完成: offsetY=" + offsetY + ", width=" + rect.width()
                        .toInt() + ", height=" + rect.height()
                        .toInt()
                )
                // The helper's own paintScale is passed here, not the scale argument of this
                // callback.
                skinHelper.draw(
                    rect, skinHelper.paintScale,
                    offsetX, offsetY, canvas, activity.initRectF
                )
                LoggerTags.general.log(Log.DEBUG, "CropActivity", "paint_tag CropActivity 皮肤绘制完成")
            }
        } else LoggerTags.general.log(
            Log.WARN,
            "CropActivity",
            "paint_tag CropActivity paintEditBgDrawHelper?.second 为空，无法绘制皮肤"
        )
    }

    /**
     * Asks the edit background view to redraw. Nothing happens when the paint view or its
     * background view is null.
     */
    private fun invalidatePaintEditBg() {
        activity.mPaintView?.paintEditBgView?.invalidate()
    }


}
