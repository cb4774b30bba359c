/*
 * Builds a one-line text summary of a canvas state for deferred logging. As a () -> Any it can be
 * handed straight to logDeferred. It reads the BooleanRef flags and clipRectInDisplay only when
 * invoked, so the text shows their values at the moment the log is built.
 */
package com.oplus.screenshot.editor.common

import android.graphics.RectF
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import kotlin.jvm.internal.Ref

class CanvasStateDescriber(
    val canvasInfo: CanvasEditorInfo,
    val showAnim: Ref.BooleanRef,
    val showScrollBackAnim: Boolean,
    val showLagerAnim: Ref.BooleanRef,
    val preBitmapImageRect: RectF,
    val showBitmapRect: RectF
) : () -> Any {
    override fun invoke(): Any {
        val clipDisplayRect = canvasInfo.graphicsInfo.clipRectInDisplay
        val showAnimValue: Boolean = showAnim.element
        val showLagerAnimValue: Boolean = showLagerAnim.element
        val preImageRect = preBitmapImageRect
        return "mClipDisplayRect:" + clipDisplayRect + ",showAnim:" + showAnimValue + ",showScrollBackAnim:" + showScrollBackAnim + ",showLagerAnim:" + showLagerAnimValue + ",preBitmapImageRect:" + preImageRect + ",showBitmapRect:" + showBitmapRect
    }
}
