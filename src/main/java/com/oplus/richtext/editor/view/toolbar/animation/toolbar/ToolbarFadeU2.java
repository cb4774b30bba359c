/*
 * Turns a two-argument progress callback into table editor panel movement on the held
 * TableToolbarFloatAnimation. The int is only type-checked, and the float is passed on as progress
 * with the second flag false.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarFadeU2 implements Function2 {
    public final TableToolbarFloatAnimation animation;

    public ToolbarFadeU2(TableToolbarFloatAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        // The progress value is passed on unchanged, so any range or clamping is up to
        // showTableEditorPanelWithProgress.
        animation.showTableEditorPanelWithProgress(progress, false);
        return Unit.INSTANCE;
    }
}
