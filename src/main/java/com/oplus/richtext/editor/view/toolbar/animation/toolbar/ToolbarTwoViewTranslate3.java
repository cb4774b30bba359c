/*
 * Three-argument callback that slides the held ToolbarAnimator's editor panel and toolbar
 * container vertically, each over its own fixed distance, as progress runs from 0 to 1.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarTwoViewTranslate3 implements Function3 {
    public final ToolbarAnimator animator;
    /**
     * Distance for the editor panel. deltY2 is the separate distance for the toolbar container, so
     * the two views can travel by different amounts.
     */
    public final float deltY;
    public final float deltY2;

    public ToolbarTwoViewTranslate3(ToolbarAnimator animator, float deltY, float deltY2) {
        this.animator = animator;
        this.deltY = deltY;
        this.deltY2 = deltY2;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        ((Integer) o1).intValue();
        float progress = (Float) o2;
        ((Boolean) o3).booleanValue();
        BaseToolbarAnimation animation = this.animator;
        View editorPanel = animation.editorPanel;
        // Each view is null-checked on its own, so a missing editor panel still lets the toolbar
        // container move.
        if (editorPanel != null) {
            editorPanel.setTranslationY((1 - progress) * deltY);
        }
        View toolbarContainer = animation.toolbarContainer;
        if (toolbarContainer != null) {
            // With deltY2 60 and progress 0.5, the container sits at 30 while the editor panel
            // sits at half of deltY. Both reach 0 at progress 1.
            toolbarContainer.setTranslationY((1 - progress) * this.deltY2);
        }
        return Unit.INSTANCE;
    }
}
