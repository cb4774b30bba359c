/*
 * Kind 0 defers to MarkListViewModel.testPicFilter with a captured Function1, and any other kind
 * passes the captured AbstractCustomRecognizer and the element, cast to MatchedText, to
 * AbstractCustomRecognizer.acceptsMatch.
 */
package com.nearme.note.activity.richedit.mark;

import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.recognize.regex.AbstractCustomRecognizer;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class RecognizerMatchPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    public RecognizerMatchPredicate(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return this.kind != 0 ? AbstractCustomRecognizer.acceptsMatch((AbstractCustomRecognizer) this.operand, (MatchedText) obj) : MarkListViewModel.testPicFilter(obj, (Function1) this.operand);
    }
}
