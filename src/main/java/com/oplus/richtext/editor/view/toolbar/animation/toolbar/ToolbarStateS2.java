/*
 * Two-argument callback with two bodies chosen by classId. Id 0 moves both the editor and the
 * extra panel of a ToolbarAnimator to one progress value. Any other id moves only the extra panel
 * of a TableToolbarFloatAnimation.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarStateS2 implements Function2 {
    /**
     * Picks both the branch and the required type of the animation: ToolbarAnimator for 0 and
     * TableToolbarFloatAnimation for every other value. A mismatch throws ClassCastException at
     * invoke.
     */
    public final int classId;
    public final BaseToolbarAnimation animation;

    public ToolbarStateS2(BaseToolbarAnimation animation, int classId) {
        this.classId = classId;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animation;
        switch (classId) {
            case 0:
                {
                    BaseToolbarAnimation toolbarAnimator = (ToolbarAnimator) animation;
                    ((Integer) o).intValue();
                    float progress = (Float) o1;
                    // The editor is updated before the extra panel in each frame, and both receive
                    // the same progress.
                    toolbarAnimator.showEditorWithProgress(progress, false, false);
                    toolbarAnimator.showExtraWithProgress(progress, true, false);
                    return Unit.INSTANCE;
                }
            default:
                {
                    BaseToolbarAnimation tableAnimation = (TableToolbarFloatAnimation) animation;
                    ((Integer) o).intValue();
                    // The progress Float is unboxed directly into the call, so a null second
                    // argument throws before anything moves.
                    tableAnimation.showExtraWithProgress((Float) o1, true, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
