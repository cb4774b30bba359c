/*
 * Passes its single argument to one of four static fragment handlers, chosen by kind, and returns
 * whatever that handler returns. Kinds 0 and 2 expect a Boolean; kind 1 and any other value expect
 * a String.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function1;

public final class WVFragmentCallbackFunction1 implements Function1 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentCallbackFunction1(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        // The argument is cast without a check, so a value of the wrong type for the kind throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onBooleanResult(wrapper, (Boolean) obj);
            case 1:
                return WVNoteViewEditFragment.onTextResult(wrapper, (String) obj);
            case 2:
                return WVNoteViewEditFragment.onBooleanChange(wrapper, (Boolean) obj);
            default:
                return WVNoteViewEditFragment.onTextChange(wrapper, (String) obj);
        }
    }
}
