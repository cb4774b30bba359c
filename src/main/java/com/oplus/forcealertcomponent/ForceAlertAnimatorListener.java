/*
 * Animator listener that tracks whether the lock screen is animating and, on completion, applies
 * the final value and can end the alert.
 */
package com.oplus.forcealertcomponent;

import android.animation.Animator;

public final class ForceAlertAnimatorListener implements Animator.AnimatorListener {

    public final float targetValue;
    public final ForceAlertLockScreen lockScreen;
    public final boolean finishOnEnd;

    public ForceAlertAnimatorListener(ForceAlertLockScreen forceAlertLockScreen, float value, boolean finish) {
        this.lockScreen = forceAlertLockScreen;
        this.targetValue = value;
        this.finishOnEnd = finish;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        this.lockScreen.isAnimating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        ForceAlertLockScreen context = this.lockScreen;
        context.isAnimating = false;
        context.applyAnimatedValue((int) this.targetValue);
        if (this.finishOnEnd) {
            context.finishAlert();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.lockScreen.isAnimating = true;
    }
}
