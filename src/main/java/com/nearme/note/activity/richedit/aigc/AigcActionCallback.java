/*
 * Turns a stored one-argument result callback into a no-argument function. Kind 0 lets the text
 * helper report to the callback. Any other kind invokes it directly with true, skips it when null,
 * and returns Unit.
 */
package com.nearme.note.activity.richedit.aigc;

import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared supplier for lambdas capturing a result callback; kind selects which one runs.
public final class AigcActionCallback implements Function0 {
    public final int kind;
    /**
     * May be null. Only the default branch checks for that; kind 0 passes it on as is.
     */
    public final Function1 callback;

    public AigcActionCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 0:
                return NoteViewEditAigcTextHelper.notifyResult(callback);
            default:
                int requestCode = EnhancePicActivity.REQUEST_CODE;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
