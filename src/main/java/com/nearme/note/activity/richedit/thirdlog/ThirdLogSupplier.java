/*
 * Zero-argument action over two captured objects, whose kind picks the static helper run on
 * invoke. Kind 0 calls ThirdLogImageAdapter.ImageViewHolder.createFloatingTouchListener, 1 calls
 * WVNoteViewEditFragmentUiHelper.refreshUi, 2 calls RichNoteListAdapter.bindView, and any other
 * kind calls SystemFeatureUtil.hasFeature. Each helper's result is returned as is.
 */
package com.nearme.note.activity.richedit.thirdlog;

import android.content.Context;
import android.view.View;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper;
import com.nearme.note.activity.richlist.RichNoteListAdapter;
import com.oplus.screenshot.common.feature.SystemFeatureUtil;
import com.oplus.screenshot.common.feature.CallDetailChecker;

import kotlin.jvm.functions.Function0;

public final class ThirdLogSupplier implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ThirdLogSupplier(Object obj, Object other, int i) {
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
                return ThirdLogImageAdapter.ImageViewHolder.createFloatingTouchListener((ThirdLogImageAdapter.ImageViewHolder) obj, (ThirdLogImageAdapter) other);
            case 1:
                return WVNoteViewEditFragmentUiHelper.refreshUi((WVNoteViewEditFragment) obj, (WVNoteViewEditFragmentUiHelper) other);
            case 2:
                return RichNoteListAdapter.bindView((View) obj, (RichNoteListAdapter) other);
            default:
                // Here second must be a CallDetailChecker whose primaryKey and secondaryKey fields
                // are passed along with the Context, and a null second throws when its first field
                // is read.
                return SystemFeatureUtil.hasFeature((Context) obj, ((CallDetailChecker) other).primaryKey, ((CallDetailChecker) other).secondaryKey);
        }
    }
}
