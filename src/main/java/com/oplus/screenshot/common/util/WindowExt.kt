package com.oplus.screenshot.common.util

import android.content.Context
import android.graphics.RectF
import com.oplus.screenshot.display.DisplayUtils

/** The window's bounds. */
fun Context.windowRect(): RectF = RectF(DisplayUtils.getDisplayRect(this, DisplayUtils.getRotation(this)))
