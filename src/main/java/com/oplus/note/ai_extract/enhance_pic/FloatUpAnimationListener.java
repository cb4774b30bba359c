/*
 * Makes the image view's position permanent when the float-up animation ends. It clears
 * translation and scale so the view sits exactly where its layout params put it. It then writes
 * params for the target x, y, width and height and posts a FinalPositionRunnable. That runnable
 * checks for a parent offset and then triggers the wrapped end callback.
 */
package com.oplus.note.ai_extract.enhance_pic;

import android.widget.FrameLayout;

import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation;
import com.nearme.note.activity.richedit.aigc.AigcActionCallback;
import com.nearme.note.activity.richedit.aigc.AigcInvokeCallback;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.jvm.functions.Function0;

public final class FloatUpAnimationListener implements COUIDynamicAnimation.OnAnimationEndListener {
    public final EnhancePicActivity activity;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final Function0 onEndCallback;

    public FloatUpAnimationListener(EnhancePicActivity activity, int x, int y, int width, int height, AigcActionCallback onEndCallback) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onEndCallback = onEndCallback;
    }

    @Override
    public final void onAnimationEnd(COUIDynamicAnimation animation, boolean canceled, float value, float velocity) {
        int initMarker = EnhancePicActivity.INIT_MARKER;
        Logger2 logger2 = LoggerTags.general;
        logger2.log(3, "EnhancePicActivity", "All float up animations completed");
        // The end callback is wrapped in AigcInvokeCallback, the type FinalPositionRunnable
        // accepts.
        AigcInvokeCallback endCallback = new AigcInvokeCallback(1, this.onEndCallback);
        final EnhancePicActivity activity = this.activity;
        activity.getClass();
        logger2.log(3, "EnhancePicActivity", "Setting final layout params - x: " + x + ", y: " + y);
        // Transforms are reset to identity first. Leftover translation or scale would otherwise
        // add to the new layout position and skew the later offset check.
        activity.getImageView().setTranslationX(0.0f);
        activity.getImageView().setTranslationY(0.0f);
        activity.getImageView().setScaleX(1.0f);
        activity.getImageView().setScaleY(1.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        activity.applyPosition(layoutParams, x, y);
        activity.getImageView().setLayoutParams(layoutParams);
        // The argument order is y, then x. y becomes the expected Y that the check compares
        // against.
        activity.getImageView().post(new FinalPositionRunnable(activity, y, x, endCallback));
    }
}
