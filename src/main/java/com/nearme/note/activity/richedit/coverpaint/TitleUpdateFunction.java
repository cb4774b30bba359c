/*
 * Gated form of the title refresh callback. The optional callback runs only when flag is true. The
 * view model then syncs title and content from the web view container and calls
 * resetAndReduceOperation. The string argument is cast but not otherwise used.
 */
package com.nearme.note.activity.richedit.coverpaint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TitleUpdateFunction implements Function1 {
    public final boolean flag;
    public final Function0 callback;
    public final WVNoteViewEditFragmentCoverPaint coverPaint;

    public TitleUpdateFunction(boolean flag, Function0 callback, WVNoteViewEditFragmentCoverPaint coverPaint) {
        this.flag = flag;
        this.callback = callback;
        this.coverPaint = coverPaint;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        String value = (String) arg;
        // With flag false, the callback is never called even if it is set.
        if (this.flag) {
            Function0 callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
        WVNoteViewEditFragmentCoverPaint coverPaint = this.coverPaint;
        coverPaint.getMViewModel().updateTitleAndContentDataFromJS(coverPaint.getWebViewContainer());
        // Runs after the sync on every call, whatever the flag is.
        coverPaint.getMViewModel().resetAndReduceOperation();
        return Unit.INSTANCE;
    }
}
