/*
 * Returns the fragment's lazy value for kind 0 and its lazy flag otherwise, calling the static
 * supplier on every invoke.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function0;

public final class WVFragmentValueFunction0 implements Function0 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentValueFunction0(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // The kind is fixed per instance, so a given instance always yields the same sort of
        // result.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.supplyLazyValue(wrapper);
            default:
                return WVNoteViewEditFragment.supplyLazyFlag(wrapper);
        }
    }
}
