/*
 * Returns the result of one of four static fragment queries, chosen by kind: 0 for value, 1 for
 * flag, 2 for status, and any other value for the result query.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function0;

public final class WVFragmentQueryFunction0 implements Function0 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentQueryFunction0(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // Negative kinds also land in the default arm. The fragment is queried on every invoke, so
        // results are never reused between calls.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.queryValue(wrapper);
            case 1:
                return WVNoteViewEditFragment.queryFlag(wrapper);
            case 2:
                return WVNoteViewEditFragment.queryStatus(wrapper);
            default:
                return WVNoteViewEditFragment.queryResult(wrapper);
        }
    }
}
