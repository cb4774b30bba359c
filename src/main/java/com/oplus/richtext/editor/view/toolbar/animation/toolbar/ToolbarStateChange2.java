/*
 * Two-argument callback that reads the held ToolbarAnimator's modeType on each call and chooses
 * which panel the float progress drives. An unmatched mode hides the editor instead.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarStateChange2 implements Function2 {
    public final ToolbarAnimator animator;

    public ToolbarStateChange2(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ToolbarAnimator animator = this.animator;
        // The mode is read once per call, and this local copy is what every comparison below uses.
        int modeType = animator.modeType;
        // Modes 7 and 9 take the same call. For example, mode 9 with progress 0.5 runs
        // showExtraWithProgress(0.5, true, false), while mode 3 falls through to hideEditor and
        // the progress is not used.
        if (modeType == 4) {
            animator.showEditorWithProgress(progress, true, false);
        } else if (modeType == 7) {
            animator.showExtraWithProgress(progress, true, false);
        } else if (modeType == 9) {
            animator.showExtraWithProgress(progress, true, false);
        } else if (modeType == 8) {
            animator.showTableColorPanelWithProgress(progress, true, false);
        } else {
            animator.hideEditor();
        }
        return Unit.INSTANCE;
    }
}
