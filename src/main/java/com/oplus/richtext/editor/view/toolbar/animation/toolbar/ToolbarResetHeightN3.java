/*
 * Three-argument callback that shows the held ToolbarAnimator's toolbar with the input method,
 * taking its int argument as the container to animate. The float and boolean are unboxed only to
 * check their types.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarResetHeightN3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarResetHeightN3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int animateContainer = (Integer) o;
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        // The animator's current toolbarOffset is used, not a value captured when the callback was
        // built.
        ToolbarAnimator animator = this.animator;
        ToolbarAnimator.showToolbarWithIme$default(animator, animateContainer, animator.toolbarOffset, 4);
        return Unit.INSTANCE;
    }
}
