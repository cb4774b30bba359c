/*
 * Verifies the enhanced image view's position after the float-up animation has reset it. It reads
 * the view's window Y and compares it with the intended Y. If a parent shift is found, it
 * re-places the view at the intended Y minus that shift and queues a follow-up on the view that
 * carries the callback. Otherwise it invokes the callback directly, if one was given.
 */
package com.oplus.note.ai_extract.enhance_pic;

import android.widget.FrameLayout;

import androidx.appcompat.app.PairActionRunnable;

import com.nearme.note.activity.richedit.aigc.AigcInvokeCallback;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.jvm.functions.Function0;

public final class FinalPositionRunnable implements Runnable {
    public final EnhancePicActivity activity;
    public final Function0 callback;
    public final int expectedY;
    public final int x;

    public FinalPositionRunnable(EnhancePicActivity activity, int expectedY, int x, AigcInvokeCallback callback) {
        this.activity = activity;
        this.expectedY = expectedY;
        this.x = x;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int initMarker = EnhancePicActivity.INIT_MARKER;
        int[] location = new int[2];
        // These are window coordinates, so expectedY must be in the same frame. A view expected at
        // 400 but found at 424 is moved to 376.
        this.activity.getImageView().getLocationInWindow(location);
        int actualY = location[1];
        int expectedY = this.expectedY;
        int offsetY = actualY - expectedY;
        Logger2 logger2 = LoggerTags.general;
        logger2.log(3, "EnhancePicActivity", "=== Final Position Offset Detection ===");
        logger2.log(3, "EnhancePicActivity", "Expected Y: " + expectedY + ", Actual Y: " + actualY);
        logger2.log(3, "EnhancePicActivity", "Detected parent offset Y: " + offsetY);
        Function0 function0 = this.callback;
        // Shift the view back by the offset its parent added.
        if (offsetY != 0) {
            int adjustedY = expectedY - offsetY;
            logger2.log(3, "EnhancePicActivity", "Adjusting final Y position: " + expectedY + " -> " + adjustedY);
            // The size comes from the view's current width and height, not stored values, so the
            // correction keeps whatever size the last layout produced.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.activity.getImageView().getWidth(), this.activity.getImageView().getHeight());
            this.activity.applyPosition(layoutParams, x, adjustedY);
            this.activity.getImageView().setLayoutParams(layoutParams);
            this.activity.getImageView().post(new PairActionRunnable(this.activity, function0, 5));
            return;
        }
        logger2.log(3, "EnhancePicActivity", "No parent offset detected for final position");
        if (function0 != null) {
            function0.invoke();
        }
    }
}
