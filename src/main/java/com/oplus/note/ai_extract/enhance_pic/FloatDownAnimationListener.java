/*
 * Runs the stored callback, if any, when the float-down animation ends, after logging that it
 * completed.
 */
package com.oplus.note.ai_extract.enhance_pic;

import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation;
import com.oplus.note.logger.LoggerTags;

import kotlin.jvm.functions.Function0;

public final class FloatDownAnimationListener implements COUIDynamicAnimation.OnAnimationEndListener {
    public final Function0 callback;

    public FloatDownAnimationListener(FloatDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(COUIDynamicAnimation animation, boolean canceled, float value, float velocity) {
        int initMarker = EnhancePicActivity.INIT_MARKER;
        LoggerTags.general.log(3, "EnhancePicActivity", "Float down animation completed");
        Function0 function0 = this.callback;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
