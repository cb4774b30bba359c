/*
 * Three-argument callback that moves the held TableToolbarFloatAnimation's toolbar for the given
 * progress. It keeps only the float and type-checks the int and boolean.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarScrollS3 implements Function3 {
    public final TableToolbarFloatAnimation animation;

    public ToolbarScrollS3(TableToolbarFloatAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ((Boolean) o2).booleanValue();
        TableToolbarFloatAnimation animation = this.animation;
        // fromMode is read from the animation when this runs and goes along with the progress, so
        // the mode in effect at that moment shapes the translation.
        animation.updateToolbarTranslation(progress, animation.fromMode);
        return Unit.INSTANCE;
    }
}
