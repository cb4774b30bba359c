/*
 * Boolean callback bound to a coverpaint fragment and a Context, where the constructor overload
 * sets the behaviour. The (fragment, context) overload sets kind 0 and encrypts only on true. The
 * (context, fragment) overload sets kind 1 and passes the flag on to the bottom-bar update.
 */
package com.nearme.note.activity.richedit.coverpaint;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EncryptToggleFunction implements Function1 {
    public final int kind;
    public final Context context;
    public final WVNoteViewEditFragmentCoverPaint coverPaint;

    public EncryptToggleFunction(WVNoteViewEditFragmentCoverPaint coverPaint, Context context) {
        this.kind = 0;
        this.coverPaint = coverPaint;
        this.context = context;
    }

    public EncryptToggleFunction(Context context, WVNoteViewEditFragmentCoverPaint coverPaint) {
        this.kind = 1;
        this.context = context;
        this.coverPaint = coverPaint;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // Unboxing a null argument throws NullPointerException.
                boolean booleanValue = ((Boolean) arg).booleanValue();
                // Only true triggers doRealEncrypt; false does nothing and still returns Unit.
                if (booleanValue) {
                    this.coverPaint.doRealEncrypt(this.context);
                }
                return Unit.INSTANCE;
            default:
                boolean encrypted = ((Boolean) arg).booleanValue();
                // Both true and false are passed on, together with the context and fragment.
                return WVNoteViewEditFragmentCoverPaint.updateBottomBarEncryption(this.context, this.coverPaint, encrypted);
        }
    }
}
