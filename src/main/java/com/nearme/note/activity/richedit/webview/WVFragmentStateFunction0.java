/*
 * Returns the fragment's state value for kind 0 and its state flag for any other kind, reading
 * both through static fragment methods at invoke time.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function0;

public final class WVFragmentStateFunction0 implements Function0 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentStateFunction0(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // Nothing is cached between invocations; each call reads again.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.supplyStateValue(wrapper);
            default:
                return WVNoteViewEditFragment.supplyStateFlag(wrapper);
        }
    }
}
