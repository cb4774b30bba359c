/*
 * Continues a replace request once a Function0 arrives. It wraps that function, the helper, the
 * callback and the latch in a ReplaceResultCallback and hands it to applyResult with the two
 * stored strings, false and index 0.
 */
package com.nearme.note.activity.richedit.aigc;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AikitRequestContinuation implements Function1 {
    public final NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback;
    public final String first;
    public final String second;
    public final NoteViewEditAigcTextHelper helper;
    public final CountDownLatch latch;

    public AikitRequestContinuation(NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback, String first, String second, NoteViewEditAigcTextHelper helper, CountDownLatch latch) {
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.helper = helper;
        this.latch = latch;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Function0, or the cast throws ClassCastException. The latch is
        // not counted down here; it is only passed on inside the result callback.
        ReplaceResultCallback replaceResultCallback = new ReplaceResultCallback(this.helper, (Function0) obj, this.callback, this.latch);
        this.callback.applyResult(this.first, this.second, false, 0, replaceResultCallback);
        return Unit.INSTANCE;
    }
}
