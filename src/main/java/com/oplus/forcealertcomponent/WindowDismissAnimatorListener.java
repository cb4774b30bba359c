/*
 * Removes the top window when its dismiss animation ends or is cancelled.
 */
package com.oplus.forcealertcomponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class WindowDismissAnimatorListener extends AnimatorListenerAdapter {

    public final ScreenTopWindow topWindow;

    public WindowDismissAnimatorListener(ScreenTopWindow screenTopWindow) {
        this.topWindow = screenTopWindow;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.topWindow.removeWindow();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.topWindow.removeWindow();
    }
}
