/*
 * Dispatches its argument by kind. Kinds 0 and 1 send a Float, and kinds 2 and 3 a String, to
 * static fragment handlers, treating the stored object as the fragment. Any other kind treats the
 * stored object as a WVTextActionModeCallbackNew and records the selected text on it.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WVNoteViewEditFunctionAdapter implements Function1 {
    // Selects which callback body runs in invoke.
    public final int kind;
    public final Object wrapper;

    public WVNoteViewEditFunctionAdapter(Object wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onFloatResult((WVNoteViewEditFragment) wrapper, (Float) obj);
            case 1:
                return WVNoteViewEditFragment.onFloatChange((WVNoteViewEditFragment) wrapper, (Float) obj);
            case 2:
                return WVNoteViewEditFragment.onStringResult((WVNoteViewEditFragment) wrapper, (String) obj);
            case 3:
                return WVNoteViewEditFragment.onStringChange((WVNoteViewEditFragment) wrapper, (String) obj);
            default: {
                WVTextActionModeCallbackNew callback = (WVTextActionModeCallbackNew) wrapper;
                String text = (String) obj;
                // The text is stored on the callback first and then passed to the view model's
                // setAigcSelectText, so both end up holding the same string, null included.
                callback.selectedText = text;
                callback.fragment.getMViewModel().setAigcSelectText(text);
                return Unit.INSTANCE;
            }
        }
    }
}
