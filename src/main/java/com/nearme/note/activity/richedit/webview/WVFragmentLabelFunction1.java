/*
 * Passes the fragment, the int captured at construction and its String argument to the UI helper's
 * label result handler, and returns that handler's result.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function1;

public final class WVFragmentLabelFunction1 implements Function1 {
    public final WVNoteViewEditFragment wrapper;
    public final int wrapper2;

    public WVFragmentLabelFunction1(int wrapper2, WVNoteViewEditFragment wrapper) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int wrapper2 = this.wrapper2;
        // A non-String argument fails this cast, while a null passes through.
        String str = (String) obj;
        return WVNoteViewEditFragmentUiHelper.onLabelResult(wrapper, wrapper2, str);
    }
}
