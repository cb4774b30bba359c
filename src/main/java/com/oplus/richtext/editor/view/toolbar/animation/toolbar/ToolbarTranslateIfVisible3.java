/*
 * Three-argument callback that slides the held ToolbarAnimator's toolbar container vertically as
 * progress changes. It does nothing when the mode is 9 or no container is attached.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarTranslateIfVisible3 implements Function3 {
    public final ToolbarAnimator animator;
    /**
     * The full vertical distance, captured when the callback is built. The translation is this
     * value scaled by one minus the progress.
     */
    public final float height;

    public ToolbarTranslateIfVisible3(ToolbarAnimator animator, float height) {
        this.animator = animator;
        this.height = height;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // The mode is checked on every frame, so a switch into mode 9 mid-animation stops further
        // movement and leaves the last translation in place.
        if (animator.modeType != 9) {
            View toolbarContainer = animator.toolbarContainer;
            if (toolbarContainer != null) {
                // Progress 0 puts the container a full height away, and progress 1 returns it to
                // 0. With height 100 and progress 0.25, the translation is 0.75 × 100 = 75.
                toolbarContainer.setTranslationY((1 - progress) * height);
            }
        }
        return Unit.INSTANCE;
    }
}
