/*
 * Has two unrelated bodies, chosen by kind. For 0 it passes the fragment and an AI paint insert
 * event to the fragment's static handler. For any other value it returns the output of
 * StringConcatHelper.concat applied to fixed text pieces, a BaseEditorInfo tag and a result
 * string.
 */
package com.nearme.note.activity.richedit.webview;

import com.nearme.note.manager.AiPaintAttachmentInsertManager;
import com.oplus.screenshot.editor.data.BaseEditorInfo;

import helper.string.concat.StringConcatHelper;

import kotlin.jvm.functions.Function0;

public final class WVInsertEventFunction0 implements Function0 {
    public final int kind;
    public final Object wrapper;
    public final Object wrapper2;

    /**
     * Arguments come as target, then payload, then kind; the casts that each kind needs happen
     * only in invoke.
     */
    public WVInsertEventFunction0(Object wrapper, Object wrapper2, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object wrapper2 = this.wrapper2;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onAiPaintInsertEvent((WVNoteViewEditFragment) wrapper,
                        (AiPaintAttachmentInsertManager.InsertEvent) wrapper2);
            // In this branch the first stored object must be the editor info and the second the
            // String, or the casts throw.
            default: {
                BaseEditorInfo screenshotSaveInfo = (BaseEditorInfo) wrapper;
                String result = (String) wrapper2;
                return StringConcatHelper.concat("hasTouchCanvas: from ", screenshotSaveInfo.tag, " to ", result);
            }
        }
    }
}
