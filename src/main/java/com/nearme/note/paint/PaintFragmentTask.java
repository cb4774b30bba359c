/*
 * Kotlin Function0 bound to a PaintFragment that runs runLazyTask when the type code is 0 and
 * runDeferredTask for any other code, returning the task's result to whoever invokes it. It keeps
 * no state beyond the fragment and the code.
 */
package com.nearme.note.paint;

import kotlin.jvm.functions.Function0;

public final class PaintFragmentTask implements Function0 {
    // Selects which of the tasks below runs.
    public final int type;
    public final PaintFragment fragment;

    public PaintFragmentTask(PaintFragment paintFragment, int type) {
        this.type = type;
        this.fragment = paintFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        PaintFragment paintFragment = this.fragment;
        switch (type) {
            case 0:
                return PaintFragment.runLazyTask(paintFragment);
            default:
                return PaintFragment.runDeferredTask(paintFragment);
        }
    }
}
