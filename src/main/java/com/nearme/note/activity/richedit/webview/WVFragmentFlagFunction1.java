/*
 * Sends its argument to a fragment handler chosen by kind and returns that handler's result. Kinds
 * 0 and 1 pass a Boolean to the flag handlers; any other value passes a String to the label text
 * handler.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function1;

public final class WVFragmentFlagFunction1 implements Function1 {
    public final int kind;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentFlagFunction1(int kind, WVNoteViewEditFragment wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        WVNoteViewEditFragment wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onFlagChanged(wrapper, (Boolean) obj);
            case 1:
                return WVNoteViewEditFragment.onFlagResult(wrapper, (Boolean) obj);
            // The default arm catches every kind above 1, so a new kind needs its own case before
            // it.
            default:
                return WVNoteViewEditFragment.onLabelText(wrapper, (String) obj);
        }
    }
}
