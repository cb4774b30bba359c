/*
 * Zero-argument Kotlin supplier bound to one PaintFragment. Each invoke returns createLazyValue
 * for type 0 and createDeferredValue for any other code, and calls the factory again every time.
 */
package com.nearme.note.paint;

import kotlin.jvm.functions.Function0;

public final class PaintFragmentProvider implements Function0 {
    // Selects which of the suppliers below runs.
    public final int type;
    public final PaintFragment fragment;

    public PaintFragmentProvider(PaintFragment paintFragment, int type) {
        this.type = type;
        this.fragment = paintFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        PaintFragment paintFragment = this.fragment;
        switch (type) {
            case 0:
                return PaintFragment.createLazyValue(paintFragment);
            default:
                return PaintFragment.createDeferredValue(paintFragment);
        }
    }
}
