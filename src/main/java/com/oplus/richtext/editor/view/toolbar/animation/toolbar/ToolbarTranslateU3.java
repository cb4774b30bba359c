/*
 * Three-argument callback that slides the held TableToolbarFloatAnimation's toolbar container by a
 * share of a fixed height. It keeps only the float progress.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarTranslateU3 implements Function3 {
    public final TableToolbarFloatAnimation animation;
    /**
     * Captured at construction and never recomputed, so a later change in view size does not alter
     * the distance.
     */
    public final float height;

    public ToolbarTranslateU3(TableToolbarFloatAnimation animation, float height) {
        this.animation = animation;
        this.height = height;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ((Boolean) o2).booleanValue();
        View toolbarContainer = animation.toolbarContainer;
        if (toolbarContainer != null) {
            // With height 80 and progress 0.5, the translation is (1 - 0.5) × 80 = 40. Progress 1
            // gives 0, and a null container skips the step.
            toolbarContainer.setTranslationY((1 - progress) * height);
        }
        return Unit.INSTANCE;
    }
}
