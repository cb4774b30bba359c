/*
 * Deferred zero-argument action over two captured objects, with kind choosing which static helper
 * runs on invoke. Kind 0 calls ThirdLogSearchController.bindViewModel, 1 calls
 * WVNoteViewEditFragment.updateContentFrame, 2 calls WVNoteViewEditFragment.runWithContext, and
 * any other kind calls NewPaintFragment$savePaintDrawingsForShare$1.saveDrawings. The helper's
 * result is returned unchanged.
 */
package com.nearme.note.activity.richedit.search;

import android.content.Context;

import com.nearme.note.activity.richedit.ContentFrameLayout;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.paint.NewPaintFragment$savePaintDrawingsForShare$1;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SearchSupplier implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SearchSupplier(Object obj, Object other, int i) {
        this.kind = i;
        this.first = obj;
        this.second = other;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.first;
        Object other = this.second;
        switch (i) {
            case 0:
                return ThirdLogSearchController.bindViewModel((SearchViewModel) obj, (ThirdLogSearchController) other);
            case 1:
                return WVNoteViewEditFragment.updateContentFrame((WVNoteViewEditFragment) obj, (ContentFrameLayout) other);
            case 2:
                // Here first is the Context and second the fragment, the reverse of kind 1's
                // fragment-first order, so constructor arguments must follow this order.
                return WVNoteViewEditFragment.runWithContext((Context) obj, (WVNoteViewEditFragment) other);
            default:
                return NewPaintFragment$savePaintDrawingsForShare$1.saveDrawings((NewPaintFragment) obj, (List) other);
        }
    }
}
