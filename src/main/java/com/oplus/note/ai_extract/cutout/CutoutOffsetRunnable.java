/*
 * Corrects the cutout image's vertical position after layout. It compares the image's measured
 * screen Y with the Y it was placed at. If a parent shifted the image, it re-applies layout params
 * moved up by that shift and subtracts the shift from the activity's shared imageY field, so
 * sprites placed afterwards use the corrected value. It then queues follow-up work on the image
 * view.
 */
package com.oplus.note.ai_extract.cutout;

import android.widget.FrameLayout;

import androidx.lifecycle.IndexedActionRunnable;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

public final class CutoutOffsetRunnable implements Runnable {
    public final CutoutActivity activity;
    public final int expectedY;
    public final int width;
    public final int height;
    public final int leftMargin;

    public CutoutOffsetRunnable(CutoutActivity activity, int expectedY, int width, int height, int leftMargin) {
        this.activity = activity;
        this.expectedY = expectedY;
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
    }

    @Override
    public final void run() {
        int initMarker = CutoutActivity.INIT_MARKER;
        int[] location = new int[2];
        this.activity.getCutoutImage().getLocationOnScreen(location);
        int actualY = location[1];
        int expectedY = this.expectedY;
        // The offset is positive when the parent pushed the image down. For example, expected 300
        // and actual 340 give an offset of 40 and a new top margin of 260.
        int offsetY = actualY - expectedY;
        Logger2 logger2 = LoggerTags.general;
        logger2.log(3, "CutoutActivity", "=== Parent Offset Detection (cutoutImage) ===");
        logger2.log(3, "CutoutActivity", "Expected Y: " + expectedY + ", Actual Y: " + actualY);
        logger2.log(3, "CutoutActivity", "Detected parent offset Y: " + offsetY);
        // Shift the image back by the offset its parent added.
        if (offsetY != 0) {
            int adjustedY = expectedY - offsetY;
            logger2.log(3, "CutoutActivity", "Adjusting Y position: " + expectedY + " -> " + adjustedY);
            // Fresh params replace the old ones, so only the size, left margin and top margin are
            // carried over. Any other margins start at zero.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = adjustedY;
            this.activity.getCutoutImage().setLayoutParams(layoutParams);
            CutoutActivity activity = this.activity;
            int updatedImageY = activity.imageY - offsetY;
            activity.imageY = updatedImageY;
            // imageY is already updated here, so adding offsetY back recovers the old value for
            // the log.
            logger2.log(3, "CutoutActivity", "Updated imageY for VFX Sprites: " + (activity.imageY + offsetY) + " -> " + updatedImageY);
            // The correction runs once. This runnable does not re-measure after the new params
            // take effect.
            this.activity.getCutoutImage().post(new IndexedActionRunnable(this.activity, 7));
            return;
        }
        logger2.log(3, "CutoutActivity", "No parent offset detected, using original position");
    }
}
