/*
 * Forwards a value callback to the coverpaint fragment. Kind 0 casts the argument to Float and any
 * other kind casts it to Pair, and each goes to its matching static handler together with the
 * stored fragment.
 */
package com.nearme.note.activity.richedit.coverpaint;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CoverPaintValueFunction implements Function1 {
    public final int kind;
    public final WVNoteViewEditFragmentCoverPaint coverPaint;

    public CoverPaintValueFunction(WVNoteViewEditFragmentCoverPaint coverPaint, int kind) {
        this.kind = kind;
        this.coverPaint = coverPaint;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int kind = this.kind;
        WVNoteViewEditFragmentCoverPaint coverPaint = this.coverPaint;
        switch (kind) {
            case 0:
                // A non-Float argument throws ClassCastException here, while a null passes the
                // cast and reaches onFloatValue as null.
                return WVNoteViewEditFragmentCoverPaint.onFloatValue(coverPaint, (Float) arg);
            default:
                return WVNoteViewEditFragmentCoverPaint.onPairValue(coverPaint, (Pair) arg);
        }
    }
}
