/*
 * Runnable bound to the coverpaint fragment. Kind 0 swaps the fake screen image back out for the
 * real editing views, and any other kind calls updateLandScreen.
 */
package com.nearme.note.activity.richedit.coverpaint;

import android.view.View;

import com.nearme.note.activity.richedit.NoteViewEditFakeCurrentScreenHelper;
import com.oplus.richtext.editor.view.CoverPaintView;

public final class FakeScreenHideRunnable implements Runnable {
    public final int kind;
    public final WVNoteViewEditFragmentCoverPaint coverPaint;

    public FakeScreenHideRunnable(WVNoteViewEditFragmentCoverPaint coverPaint, int kind) {
        this.kind = kind;
        this.coverPaint = coverPaint;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        WVNoteViewEditFragmentCoverPaint coverPaint = this.coverPaint;
        switch (kind) {
            case 0:
                NoteViewEditFakeCurrentScreenHelper mFakeCurrentScreen = coverPaint.getMFakeCurrentScreen();
                // The whole swap is skipped when no fake screen exists, which leaves the skin and
                // rich layouts as they are.
                if (mFakeCurrentScreen != null) {
                    View mSkinLayout = coverPaint.getMSkinLayout();
                    if (mSkinLayout != null) {
                        // The value 0 is View.VISIBLE and 8 is View.GONE: the skin and rich
                        // layouts are shown, then the fake screen and paint view are hidden.
                        mSkinLayout.setVisibility(0);
                    }
                    View mRichLinearLayout = coverPaint.getMRichLinearLayout();
                    if (mRichLinearLayout != null) {
                        mRichLinearLayout.setVisibility(0);
                    }
                    mFakeCurrentScreen.setVisibility(8);
                    CoverPaintView mPaintView = coverPaint.getMPaintView();
                    if (mPaintView != null) {
                        mPaintView.setVisibility(8);
                    }
                    // Clearing the bitmap drops the image that the hidden fake screen view held.
                    mFakeCurrentScreen.setImageBitmap(null);
                }
                return;
            default:
                WVNoteViewEditFragmentCoverPaint.updateLandScreen(coverPaint);
                return;
        }
    }
}
