package com.valberen.vfxsdk.doodleengine.toolkit.internal

import com.valberen.vfxsdk.doodleengine.Paint

/**
 * search stroke thickness level size
 */
internal fun Paint.calculatePaintSizeByStroke(stroke: Stroke) = StrokeResCalculator.findStrokeSize(this, stroke)
