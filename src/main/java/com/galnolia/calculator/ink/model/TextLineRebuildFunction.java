/*
 * Acts as the rebuild step of ElementModifier.modifyTextLine in mode 0 and as ElementVisitor's
 * TextLineElement dispatcher otherwise. The rebuild makes the new word list from mapChildren the
 * sole alternative, keeping the first old candidate's confidence and the original traces.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

// mode 0: rebuilds the captured TextLineElement with new words; otherwise dispatches a TextLineElement to the captured visitor
public final class TextLineRebuildFunction implements Function {
    public final int mode;
    public final Object target;

    public TextLineRebuildFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0: {
                TextLineElement textLine = (TextLineElement) target;
                List list = (List) o;
                Alternative<List<WordElement>> candidate = textLine.candidates.get(0);
                // The box is computed from the old first candidate's words through the two mapping
                // steps, not from the new list. get(0) needs at least one candidate.
                BoundBox where = BoundBox.union(candidate.getContent().stream()
                        .flatMap(new com.google.android.material.color.utilities.s(7))
                        .map(new com.google.android.material.color.utilities.t(5)).iterator());
                return new TextLineElement(Collections.singletonList(new Alternative<>(list, candidate.getConfidence())), textLine.traces, where);
            }
            default:
                return ((ElementVisitor) target).visitTextLine((TextLineElement) o);
        }
    }
}
