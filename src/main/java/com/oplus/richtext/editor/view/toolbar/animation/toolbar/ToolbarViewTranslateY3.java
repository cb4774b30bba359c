/*
 * Three-argument callback that slides the held TableToolbarFloatAnimation's editor panel and
 * toolbar container together, using one shared distance, as progress changes.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarViewTranslateY3 implements Function3 {
    public final TableToolbarFloatAnimation animation;
    /**
     * One distance for both views, unlike ToolbarTwoViewTranslate3, which takes a separate one for
     * each.
     */
    public final float deltY;

    public ToolbarViewTranslateY3(TableToolbarFloatAnimation animation, float deltY) {
        this.animation = animation;
        this.deltY = deltY;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ((Boolean) o2).booleanValue();
        BaseToolbarAnimation animation = this.animation;
        View editorPanel = animation.editorPanel;
        float deltY = this.deltY;
        if (editorPanel != null) {
            // With deltY 120 and progress 0.75, the translation is (1 - 0.75) × 120 = 30. The
            // container below gets the same 30, so the two views stay aligned.
            editorPanel.setTranslationY((1 - progress) * deltY);
        }
        View toolbarContainer = animation.toolbarContainer;
        // Checked separately from the editor panel, so either view can be absent without stopping
        // the other.
        if (toolbarContainer != null) {
            toolbarContainer.setTranslationY((1 - progress) * deltY);
        }
        return Unit.INSTANCE;
    }
}
