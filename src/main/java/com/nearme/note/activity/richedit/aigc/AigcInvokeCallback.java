/*
 * Wraps a stored no-argument callback so it can be passed where a Function0 is needed. Kind 0
 * routes it through the text helper. Any other kind calls it directly when it is not null and
 * returns Unit.
 */
package com.nearme.note.activity.richedit.aigc;

import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared supplier for lambdas capturing a plain callback; kind selects which one runs.
public final class AigcInvokeCallback implements Function0 {
    public final int kind;
    public final Function0 callback;

    public AigcInvokeCallback(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 callback = this.callback;
        switch (kind) {
            case 0:
                return NoteViewEditAigcTextHelper.notifyCallback(callback);
            default:
                int requestCode = EnhancePicActivity.REQUEST_CODE;
                // Only this branch guards against a null callback; kind 0 hands it on unchecked.
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
