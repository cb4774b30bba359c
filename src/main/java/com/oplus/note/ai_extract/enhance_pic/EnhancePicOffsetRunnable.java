/*
 * Checks, once the enhanced image view is laid out, whether a parent has shifted it from the
 * planned Y, using the view's screen location. If so, it rebuilds the view's layout params through
 * the activity's applyPosition with the top moved up by the shift. It then queues a follow-up on
 * the view that carries the callback. With no shift, it queues only the callback-carrying
 * runnable. In both branches the callback is handed to a runnable posted on the view, never
 * invoked inline in run.
 */
package com.oplus.note.ai_extract.enhance_pic;

import android.widget.FrameLayout;

import androidx.fragment.app.strictmode.PairActionRunnable;
import androidx.room.ObjectActionRunnable;

import com.nearme.note.activity.richedit.h5Share.SwitchFunction;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.jvm.functions.Function1;

public final class EnhancePicOffsetRunnable implements Runnable {
    public final EnhancePicActivity activity;
    public final Function1 callback;
    public final int expectedY;
    public final int width;
    public final int height;
    public final int leftMargin;

    public EnhancePicOffsetRunnable(EnhancePicActivity activity, int expectedY, int width, int height, int leftMargin, SwitchFunction callback) {
        this.activity = activity;
        this.expectedY = expectedY;
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int initMarker = EnhancePicActivity.INIT_MARKER;
        int[] location = new int[2];
        this.activity.getImageView().getLocationOnScreen(location);
        int actualY = location[1];
        int expectedY = this.expectedY;
        // In screen coordinates, expected 500 with actual 548 gives an offset of 48, so the view
        // is re-placed at 452.
        int offsetY = actualY - expectedY;
        Logger2 logger2 = LoggerTags.general;
        logger2.log(3, "EnhancePicActivity", "=== Parent Offset Detection ===");
        logger2.log(3, "EnhancePicActivity", "Expected Y: " + expectedY + ", Actual Y: " + actualY);
        logger2.log(3, "EnhancePicActivity", "Detected parent offset Y: " + offsetY);
        Function1 function1 = this.callback;
        // Shift the view back by the offset its parent added.
        if (offsetY != 0) {
            int adjustedY = expectedY - offsetY;
            logger2.log(3, "EnhancePicActivity", "Adjusting Y position: " + expectedY + " -> " + adjustedY);
            // The new params keep the captured width and height. applyPosition receives the left
            // margin and the corrected Y.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            this.activity.applyPosition(layoutParams, leftMargin, adjustedY);
            this.activity.getImageView().setLayoutParams(layoutParams);
            this.activity.getImageView().post(new PairActionRunnable(this.activity, function1, 4));
            return;
        }
        logger2.log(3, "EnhancePicActivity", "No parent offset detected, using original position");
        this.activity.getImageView().post(new ObjectActionRunnable(function1, 10));
    }
}
