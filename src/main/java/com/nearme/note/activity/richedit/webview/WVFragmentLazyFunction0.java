/*
 * Calls one of three static fragment factories, chosen by kind (0, 1 or any other value), and
 * returns what it produces. Every invoke calls the factory again, because the supplier keeps no
 * result of its own.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function0;

public final class WVFragmentLazyFunction0 implements Function0 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentLazyFunction0(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // The fragment reference stays held for as long as this supplier exists.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.supplyLazyInstance(wrapper);
            case 1:
                return WVNoteViewEditFragment.supplyLazyState(wrapper);
            default:
                return WVNoteViewEditFragment.supplyLazyResult(wrapper);
        }
    }
}
