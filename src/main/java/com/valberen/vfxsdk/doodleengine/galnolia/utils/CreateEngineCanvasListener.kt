/*
 * Implements the pen engine's canvas-operation callback purely as a logger. Every callback writes
 * one debug line under the shared tag and does nothing else, so the object can be handed to engine
 * creation without reacting to canvas events.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils

import android.graphics.RectF
import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperateListener

class CreateEngineCanvasListener: ICanvasOperateListener {
    override fun OnBatchModeFinish() {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine ICanvasOperateListener OnBatchModeFinish")
    }

    override fun OnCanvasHandleFinish() {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine ICanvasOperateListener OnCanvasHandleFinish")
    }

    /**
     * Only the first status argument is logged; the second is ignored.
     */
    override fun OnWritingStatus(p0: Int, p1: Int) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine ICanvasOperateListener OnWritingStatus: $p0")
    }

    override fun onCanvasDataChanged(p0: RectF?) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine ICanvasOperateListener onCanvasDataChanged: $p0")
    }

    override fun onSetVisibleSizeFinish() {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine ICanvasOperateListener onSetVisibleSizeFinish")
    }

}
