/*
 * Passes the action-mode callback, the boolean captured at construction and its String argument to
 * the callback class's static text result handler, and returns that handler's result.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.jvm.functions.Function1;

public final class WVTextActionModeFunction1 implements Function1 {
    public final WVTextActionModeCallbackNew wrapper;
    public final boolean wrapper2;

    public WVTextActionModeFunction1(WVTextActionModeCallbackNew wrapper, boolean wrapper2) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean isFolderNote = this.wrapper2;
        String row = (String) obj;
        return WVTextActionModeCallbackNew.handleTextResult(wrapper, isFolderNote, row);
    }
}
