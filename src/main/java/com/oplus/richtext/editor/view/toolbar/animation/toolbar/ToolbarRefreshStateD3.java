/*
 * Three-argument callback that ignores its values once their types are checked.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarRefreshStateD3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarRefreshStateD3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // No argument affects the outcome. Only the animator's modeType, read now, decides which
        // toolbar state is shown.
        animator.showToolbarImmediately(animator.modeType);
        return Unit.INSTANCE;
    }
}
