/*
 * Two-argument callback that drives the held ToolbarAnimator's extra panel to the float progress,
 * with the second flag true and the third false.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarSlideIn2 implements Function2 {
    public final ToolbarAnimator animator;

    public ToolbarSlideIn2(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o).intValue();
        // A null or non-Float second argument throws here, before the panel is touched.
        float progress = (Float) o1;
        animator.showExtraWithProgress(progress, true, false);
        return Unit.INSTANCE;
    }
}
