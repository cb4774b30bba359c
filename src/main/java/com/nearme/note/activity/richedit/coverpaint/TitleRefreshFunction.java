/*
 * Callback run with a string result. It first calls the optional callback, then has the view model
 * pull title and content from the web view container, and finally makes the rich recycler view
 * visible. The string argument is cast but not otherwise used.
 */
package com.nearme.note.activity.richedit.coverpaint;

import android.view.View;

import com.nearme.note.activity.richedit.RichEditLogHelper;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TitleRefreshFunction implements Function1 {
    public final Function0 callback;
    public final WVNoteViewEditFragmentCoverPaint coverPaint;

    public TitleRefreshFunction(WVNoteViewEditFragmentCoverPaint coverPaint, Function0 callback) {
        this.callback = callback;
        this.coverPaint = coverPaint;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        String value = (String) arg;
        Function0 callback = this.callback;
        if (callback != null) {
            // A null callback is skipped, and the view model sync still runs.
            callback.invoke();
        }
        WVNoteViewEditFragmentCoverPaint coverPaint = this.coverPaint;
        coverPaint.getMViewModel().updateTitleAndContentDataFromJS(coverPaint.getWebViewContainer());
        Logger2 logger2 = LoggerTags.appDefault;
        View mRichRecyclerView = coverPaint.getMRichRecyclerView();
        // The visibility is read before it is changed, and a missing view is passed to logConcat
        // as null.
        RichEditLogHelper.logConcat("1->mRichRecyclerView?.visibility = ",
                mRichRecyclerView != null ? Integer.valueOf(mRichRecyclerView.getVisibility()) : null, logger2, 3,
                "WVNoteViewEditFragmentCoverPaint");
        View mRichRecyclerView2 = coverPaint.getMRichRecyclerView();
        // The view is fetched again rather than reused from above; if it is null, nothing is
        // shown.
        if (mRichRecyclerView2 != null) {
            mRichRecyclerView2.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
