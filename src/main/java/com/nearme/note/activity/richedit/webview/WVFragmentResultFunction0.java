/*
 * Returns the fragment's primary value for kind 0 and its secondary value for every other kind,
 * computing it through a static fragment method on each invoke.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function0;

public final class WVFragmentResultFunction0 implements Function0 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentResultFunction0(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // Only 0 is tested, so 1, -1 or any other int all take the secondary path.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.supplyPrimaryValue(wrapper);
            default:
                return WVNoteViewEditFragment.supplySecondaryValue(wrapper);
        }
    }
}
