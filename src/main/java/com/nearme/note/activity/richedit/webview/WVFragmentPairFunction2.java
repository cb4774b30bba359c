/*
 * The kind decides what the stored object is. For 0 it is the fragment, and two Booleans go to its
 * flag-pair handler. For any other value it is a ToolbarAnimator, whose progress is set to the
 * Float second argument.
 */
package com.nearme.note.activity.richedit.webview;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WVFragmentPairFunction2 implements Function2 {
    public final int kind;
    public final Object wrapper;

    public WVFragmentPairFunction2(Object wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onFlagPairChanged((WVNoteViewEditFragment) wrapper, (Boolean) obj, (Boolean) obj2);
            default: {
                BaseToolbarAnimation animation = (ToolbarAnimator) wrapper;
                ((Integer) obj).intValue();
                // Both trailing flags are passed as false.
                animation.updateProgress((Float) obj2, false, false);
                return Unit.INSTANCE;
            }
        }
    }
}
