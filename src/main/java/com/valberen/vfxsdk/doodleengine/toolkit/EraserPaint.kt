package com.valberen.vfxsdk.doodleengine.toolkit

import com.valberen.vfxsdk.doodleengine.Paint

/**
 * Eraser Paint
 *
 */
class EraserPaint internal constructor() : Paint(Paint.Type.NONE, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)
