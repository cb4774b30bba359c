/*
 * Hands a producer to one of two static helpers. Type 0 resolves it through
 * NoteViewEditAigcTextHelper, and any other value fetches a view model through
 * HandPaintNotebookHelper.
 */
package com.nearme.note.activity.richedit.aigc;

import com.nearme.note.paint.HandPaintNotebookHelper;

import kotlin.jvm.functions.Function0;

public final class AigcHelperDelegate implements Function0 {
    // Selects which helper receives the producer.
    public final int type;
    /**
     * Passed through unchanged; this class never invokes it itself.
     */
    public final Function0 producer;

    public AigcHelperDelegate(int type, Function0 producer) {
        this.type = type;
        this.producer = producer;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return NoteViewEditAigcTextHelper.resolveFromProducer(this.producer);
            default:
                return HandPaintNotebookHelper.fetchViewModel(this.producer);
        }
    }
}
