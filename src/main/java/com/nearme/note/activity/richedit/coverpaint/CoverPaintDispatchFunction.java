/*
 * One-argument callback that forwards its argument to a static handler on the coverpaint edit
 * fragment. Kind 0 treats the argument as an Animator, kind 1 as RichData, and any other kind as a
 * JS result string.
 */
package com.nearme.note.activity.richedit.coverpaint;

import android.animation.Animator;

import com.nearme.note.activity.richedit.entity.RichData;

import kotlin.jvm.functions.Function1;

public final class CoverPaintDispatchFunction implements Function1 {
    public final int kind;
    public final Object target;

    public CoverPaintDispatchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragmentCoverPaint.onAnimator((WVNoteViewEditFragmentCoverPaint) target, (Animator) arg);
            case 1:
                return WVNoteViewEditFragmentCoverPaint.onRichData((WVNoteViewEditFragmentCoverPaint) target, (RichData) arg);
            default:
                // In this branch target is not the fragment but a Function1, which is passed along
                // with the string argument.
                Function1 function = (Function1) target;
                return WVNoteViewEditFragmentCoverPaint.onJsResult((String) arg, function);
        }
    }
}
