/*
 * Stand-in for the vendor UI toolkit's dynamic animation base (outside code that can't be had): the
 * view properties are androidx's, and the listeners receive the toolkit animation.
 */
package com.garberex.appcompat.animation.dynamicanimation;

import androidx.dynamicanimation.animation.DynamicAnimation;

public abstract class COUIDynamicAnimation<T extends COUIDynamicAnimation<T>> {
    public static final DynamicAnimation.ViewProperty TRANSLATION_X = DynamicAnimation.TRANSLATION_X;
    public static final DynamicAnimation.ViewProperty TRANSLATION_Y = DynamicAnimation.TRANSLATION_Y;
    public static final DynamicAnimation.ViewProperty SCALE_X = DynamicAnimation.SCALE_X;
    public static final DynamicAnimation.ViewProperty SCALE_Y = DynamicAnimation.SCALE_Y;
    public static final DynamicAnimation.ViewProperty ALPHA = DynamicAnimation.ALPHA;

    public interface OnAnimationEndListener {
        void onAnimationEnd(COUIDynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(COUIDynamicAnimation animation, float value, float velocity);
    }

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract T addEndListener(OnAnimationEndListener listener);

    public abstract T addUpdateListener(OnAnimationUpdateListener listener);

    public abstract T setStartValue(float startValue);
}
