/*
 * Bundles one sprite's data with its main-sprite flag, optional source bitmap and contour points,
 * and original size; only originalBitmap defaults to null.
 */
package com.oplus.note.ai_extract.cutout

import android.graphics.Bitmap
import com.oplus.aiunit.matting.ContourPointList
import com.oplus.cutoutEffect.SpriteData

internal data class SpriteDataWrapper(
    val spriteData: SpriteData,
    val isMainSprite: Boolean,
    val originalBitmap: Bitmap? = null,
    val contourPointList: ContourPointList?,
    val isContourScaled: Boolean,
    val originalWidth: Int,
    val originalHeight: Int,
)
