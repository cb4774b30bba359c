/*
 * Listens for paint engine lifecycle events in the crop screen. Once the doodle content has
 * loaded, it makes the paint view visible and sets its visible area to match the activity's
 * current crop rectangle and scale.
 */
package com.nearme.note.paint

import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener

class CropActivityPaintLoadListener1(private val activity: CropActivity) :
    PaintViewListener {
    override fun initialized() {
        LoggerTags.general.log(3, "CropActivity", "paint_tag CropActivity paintLoadListener.initialized: 涂鸦初始化完成")
    }

    override fun onLoaded() {
        LoggerTags.general.log(3, "CropActivity", "sf_tag CropActivity涂鸦加载完成")
        // The restore step reads activity state and changes the view, so it is posted to the UI
        // thread.
        activity.runOnUiThread {
            restorePaintView(activity)
        }
    }

    override fun onRequestPasteImage(imageUri: Uri, pastePoint: PointF) {}

    companion object {
        private fun restorePaintView(activity: CropActivity) {
            // Sets the view back to fully opaque.
            activity.mPaintView?.alpha = 1.0f
            activity.mPaintView?.let { paintView ->
                val rect = Rect()
                // roundOut grows the float rect to the smallest integer rect that contains it; for
                // example (0.4, 0.6, 10.2, 20.5) becomes (0, 0, 11, 21).
                activity.mCurrentRect.roundOut(rect)
                paintView.updatePaintVisibleRect(
                    rect,
                    activity.mCurrentScale,
                    activity.mCurrentScale,
                    activity.mCurrentScale,
                    true
                )
            }
        }

    }
}
