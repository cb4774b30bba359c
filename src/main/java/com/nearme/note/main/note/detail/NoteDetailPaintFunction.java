/*
 * A Kotlin two-argument callback that dispatches on a fixed type code. Code 0 hands a String and a
 * Boolean to the paint manager's result handler and returns its result. Any other code drives the
 * table toolbar's color panel animation and returns Unit.
 */
package com.nearme.note.main.note.detail;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoteDetailPaintFunction implements Function2 {
    // Selects which of the callbacks below runs.
    public final int type;

    public NoteDetailPaintFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return NoteDetailPaintManager.onPaintResult((NoteDetailPaintManager) target, (String) first, (Boolean) second);
            default:
                // Here first must be a non-null Integer, since it is unboxed, and second a Float,
                // passed on as the progress with the fixed flags true and false.
                TableToolbarFloatAnimation tableToolbarFloatAnimation = (TableToolbarFloatAnimation) target;
                ((Integer) first).intValue();
                tableToolbarFloatAnimation.showTableColorPanelWithProgress((Float) second, true, false);
                return Unit.INSTANCE;
        }
    }
}
