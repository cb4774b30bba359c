/*
 * Adapts two activity callbacks to a one-argument Function1. The activity and an extra value are
 * captured at construction, and invoke forwards them with the incoming argument to a static
 * handler chosen by kind.
 */
package com.nearme.note.activity.richedit;

import android.widget.TextView;

import com.nearme.note.setting.privacypolicy.NoteUserAgreementActivity;
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class EdgeToEdgeConsumer implements Function1 {
    public final int kind;
    /**
     * Held as the shared EdgeToEdgeActivity type; each branch downcasts it to the concrete
     * activity its handler expects.
     */
    public final EdgeToEdgeActivity activity;
    public final Object extra;

    public EdgeToEdgeConsumer(EdgeToEdgeActivity edgeToEdgeActivity, Object extra, int kind) {
        this.kind = kind;
        this.activity = edgeToEdgeActivity;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        Object extra = this.extra;
        // Kind 0 treats extra as a String and the argument as an Integer result. Every other kind
        // treats extra as a List and the argument as the TextView to bind.
        switch (this.kind) {
            case 0:
                return TransparentNoTaskAffinityActivity.onResult((TransparentNoTaskAffinityActivity) this.activity, (String) extra, (Integer) arg);
            default:
                return NoteUserAgreementActivity.bindTextView((NoteUserAgreementActivity) this.activity, (List) extra, (TextView) arg);
        }
    }
}
