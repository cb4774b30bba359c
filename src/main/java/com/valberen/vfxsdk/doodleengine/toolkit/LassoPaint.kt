package com.valberen.vfxsdk.doodleengine.toolkit

import com.valberen.vfxsdk.doodleengine.Paint

/**
 *lasso paint
 * */
class LassoPaint internal constructor() : Paint(Paint.Type.NONE, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)
