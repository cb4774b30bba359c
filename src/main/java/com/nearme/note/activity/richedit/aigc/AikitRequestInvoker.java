/*
 * Starts an insert request once a Function1 arrives. It passes the index taken from the pair's
 * second element to applyResult with the insert flag true, along with an InsertResultCallback that
 * will run the function and count down the latch. It then updates the request state, clears the
 * view model's in-process flag and turns off the form snack bar.
 */
package com.nearme.note.activity.richedit.aigc;

import java.util.concurrent.CountDownLatch;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AikitRequestInvoker implements Function1 {
    public final Pair pair;
    public final NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback;
    public final String first;
    public final String second;
    public final NoteViewEditAigcTextHelper helper;
    public final CountDownLatch latch;

    public AikitRequestInvoker(Pair pair, NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback, String first, String second, NoteViewEditAigcTextHelper helper, CountDownLatch latch) {
        this.pair = pair;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.helper = helper;
        this.latch = latch;
    }

    @Override
    public final Object invoke(Object obj) {
        NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl aIKitRequestCallbackImpl = this.callback;
        Function1 function = (Function1) obj;
        // The pair's second value must be a Number. For example, a Long 3 becomes int 3, which
        // goes both to applyResult and to the result callback.
        int intValue = ((Number) this.pair.getSecond()).intValue();
        NoteViewEditAigcTextHelper noteViewEditAigcTextHelper = this.helper;
        aIKitRequestCallbackImpl.applyResult(this.first, this.second, true, intValue, new InsertResultCallback(noteViewEditAigcTextHelper, function, intValue, this.latch));
        // These resets run as soon as applyResult returns, whether or not the insert callback has
        // already run, because nothing here waits on the latch.
        NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl.updateRequestState(aIKitRequestCallbackImpl, true);
        noteViewEditAigcTextHelper.fragment.getMViewModel().setAigcInProcess(false);
        noteViewEditAigcTextHelper.setFormSnackBar(false);
        return Unit.INSTANCE;
    }
}
