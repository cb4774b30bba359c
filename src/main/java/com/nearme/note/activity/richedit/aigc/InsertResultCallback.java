/*
 * Handles an inserted result string. It logs the string, asks the helper to show its length in
 * insert mode, passes the stored index to onInserted, and then counts down the latch.
 */
package com.nearme.note.activity.richedit.aigc;

import com.oplus.note.logger.LoggerTags;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InsertResultCallback implements Function1 {
    public final NoteViewEditAigcTextHelper helper;
    public final Function1 onInserted;
    public final int index;
    public final CountDownLatch latch;

    public InsertResultCallback(NoteViewEditAigcTextHelper helper, Function1 onInserted, int index, CountDownLatch latch) {
        this.helper = helper;
        this.onInserted = onInserted;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        androidx.constraintlayout.core.state.d.b("insertResultData ", str, LoggerTags.appDefault, 3, "NoteViewEditAigcTextHelper");
        this.helper.showInsertOrReplaceResultLen(str, true);
        this.onInserted.invoke(Integer.valueOf(this.index));
        // Counting down last means a thread waiting on the latch resumes only after the length
        // display and onInserted have returned. A latch already at zero stays at zero.
        this.latch.countDown();
        return Unit.INSTANCE;
    }
}
