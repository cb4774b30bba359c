/*
 * Three-argument callback that shows the held ToolbarAnimator's toolbar together with the input
 * method. It uses its int argument as the container to animate and ignores the float and boolean.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarResetHeight3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarResetHeight3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // A null or non-Integer first argument throws here, before the animator is touched.
        int animateContainer = (Integer) o;
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // toolbarOffset is read from the animator at call time, so the offset in effect at that
        // moment is applied.
        ToolbarAnimator.showToolbarWithIme$default(animator, animateContainer, animator.toolbarOffset, 4);
        return Unit.INSTANCE;
    }
}
