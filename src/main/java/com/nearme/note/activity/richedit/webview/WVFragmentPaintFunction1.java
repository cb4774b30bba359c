/*
 * Does one of two things, chosen by the int field. For 0 it takes a Float block width and sets the
 * paint view's maximum canvas height from it. For any other value it hands an Integer to a static
 * fragment handler and returns that handler's result.
 */
package com.nearme.note.activity.richedit.webview;

import com.oplus.richtext.editor.view.CoverPaintView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WVFragmentPaintFunction1 implements Function1 {
    public final int wrapper2;
    public final WVNoteViewEditFragment wrapper;

    public WVFragmentPaintFunction1(int wrapper2, WVNoteViewEditFragment wrapper) {
        this.wrapper2 = wrapper2;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int wrapper2 = this.wrapper2;
        WVNoteViewEditFragment wrapper = this.wrapper;
        switch (wrapper2) {
            case 0: {
                // Unboxing here throws NullPointerException if the argument is null.
                float f = (Float) obj;
                CoverPaintView mPaintView = wrapper.getMPaintView();
                // When the fragment has no paint view, the width is dropped and Unit is still
                // returned.
                if (mPaintView != null) {
                    mPaintView.setMaxCanvasHeightByBlockWidth(f);
                }
                return Unit.INSTANCE;
            }
            default:
                return WVNoteViewEditFragment.onPaintIntValue((Integer) obj, wrapper);
        }
    }
}
