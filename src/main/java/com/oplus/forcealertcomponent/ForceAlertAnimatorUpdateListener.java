/*
 * Forwards each animation frame's value to the lock screen as an int.
 */
package com.oplus.forcealertcomponent;

import android.animation.ValueAnimator;

public final class ForceAlertAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ForceAlertLockScreen lockScreen;

    public ForceAlertAnimatorUpdateListener(ForceAlertLockScreen forceAlertLockScreen) {
        this.lockScreen = forceAlertLockScreen;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Values that are not Float are ignored; a Float is truncated, so 12.9 is applied as 12.
        if (valueAnimator != null) {
            Object animatedValue = valueAnimator.getAnimatedValue();
            if (animatedValue != null && (animatedValue instanceof Float)) {
                int intValue = (int) ((Float) animatedValue).floatValue();
                this.lockScreen.applyAnimatedValue(intValue);
            }
        }
    }
}
