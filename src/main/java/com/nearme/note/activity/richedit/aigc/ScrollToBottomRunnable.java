/*
 * Scrolls the editor to the bottom when run, using an offset the callback computes from the stored
 * height and the recycler view's bottom margin. After that it clears the fragment's
 * hide-soft-input flag.
 */
package com.nearme.note.activity.richedit.aigc;

import android.view.View;
import android.view.ViewGroup;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;

public final class ScrollToBottomRunnable implements Runnable {
    public final NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback;
    public final int height;
    public final WVNoteViewEditFragment fragment;

    public ScrollToBottomRunnable(NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback, int height, WVNoteViewEditFragment fragment) {
        this.callback = callback;
        this.height = height;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        float f;
        float heightValue = this.height;
        WVNoteViewEditFragment wVNoteViewEditFragment = this.fragment;
        View mRichRecyclerView = wVNoteViewEditFragment.getMRichRecyclerView();
        if (mRichRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = mRichRecyclerView.getLayoutParams();
            // Only margin layout params carry a bottom margin; other params, or a missing view,
            // give 0. For example, height 200 with a bottomMargin of 48 passes 200f and 48f to
            // calculateScrollOffset.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            f = marginLayoutParams != null ? marginLayoutParams.bottomMargin : 0;
        } else {
            f = 0.0f;
        }
        // The offset is computed before scrolling starts, and setAigcHideSoftInput(false) runs
        // only after scrollEditorToBottom returns.
        wVNoteViewEditFragment.scrollEditorToBottom(true, NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl.calculateScrollOffset(this.callback, heightValue, f), 20);
        wVNoteViewEditFragment.setAigcHideSoftInput(false);
    }
}
