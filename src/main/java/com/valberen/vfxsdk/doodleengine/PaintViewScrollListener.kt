/*
 * Besides forwarding to the external listener, it scales the edit background view on scale events
 * and shows a toast when scrolling is restricted. Each callback does its own work before
 * forwarding, and each does nothing more when the corresponding view or listener is null.
 */
package com.valberen.vfxsdk.doodleengine

import android.graphics.RectF
import android.widget.Toast
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener

/**
 * 这个类将 PaintView 的滚动事件转发给外部注册的 ScrollListener。
 */
class PaintViewScrollListener(private val paintView: PaintView) : ScrollListener {
    override fun onScrollScale(
        rendRectF: RectF,
        showRectF: RectF?,
        scale: ScaleData,
        maxMoveBlock: (Int, Int) -> Unit
    ) {
        // Applies the raw scale with a pivot of (0, 0), unconverted, unlike onScaleChanged.
        paintView.mEditBgView?.doScale(scale.scale, 0f, 0f)
        paintView.externalScrollListener?.onScrollScale(rendRectF, showRectF, scale, maxMoveBlock)
    }

    override fun onScaleChanged(scale: Float) {
        // Converts by page scale only when mStylusImpl exists and otherwise keeps the raw value.
        // The background and the external listener both receive this converted value.
        val pageScale = paintView.mStylusImpl?.converseScaleByPageScale(scale) ?: scale
        paintView.mEditBgView?.doScale(pageScale, 0F, 0F)
        paintView.externalScrollListener?.onScaleChanged(pageScale)
    }

    override fun onScrollStart(rendRectF: RectF) {
        paintView.externalScrollListener?.onScrollStart(rendRectF)
    }

    override fun onScrollRestricted() {
        // The toast is shown only for non-null, non-empty text. It is posted to the view's queue,
        // so it runs on the UI thread after this callback returns. The external listener is
        // notified whether or not a toast is shown.
        if (!paintView.scrollRestrictedToastText.isNullOrEmpty()) {
            paintView.post { showScrollRestrictedToast(paintView) }
        }
        paintView.externalScrollListener?.onScrollRestricted()
    }

    override fun onScrollEnd(rendRectF: RectF) {
        paintView.externalScrollListener?.onScrollEnd(rendRectF)
    }

    override fun onLeaped(
        x: Float,
        y: Float,
        dx: Float,
        dy: Float,
        scale: Float
    ) {
        paintView.externalScrollListener?.onLeaped(x, y, dx, dy, scale)
    }

    override fun touchCanvas(down: Boolean) {
        paintView.externalScrollListener?.touchCanvas(down)
    }

    companion object {
        /**
         * Reads the context and text at call time, so the posted toast shows whatever text is set
         * when it runs.
         */
        fun showScrollRestrictedToast(paintView: PaintView) {
            Toast.makeText(
                paintView.context,
                paintView.scrollRestrictedToastText,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
