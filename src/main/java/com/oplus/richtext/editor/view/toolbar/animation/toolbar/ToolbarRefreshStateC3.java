/*
 * Three-argument callback whose arguments carry no data here.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarRefreshStateC3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarRefreshStateC3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // Because modeType is read when invoke runs, the result follows whatever mode the animator
        // holds at that moment.
        animator.showToolbarImmediately(animator.modeType);
        return Unit.INSTANCE;
    }
}
