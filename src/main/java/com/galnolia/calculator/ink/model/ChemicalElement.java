/*
 * Models a recognized chemical element that holds ranked candidates. Its text is read lazily from
 * the first candidate and cached in a public field. The given box is assigned to bounds after the
 * super call.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.graphics.Trace;
import com.galnolia.calculator.ink.recognizer.CallDetailChecker;

import java.util.Collections;
import java.util.List;

public final class ChemicalElement extends BaseElement implements TextSource {

    // mutable
    public String text;

    public final List<CallDetailChecker> candidates;

    public ChemicalElement(List<CallDetailChecker> candidates, List<Trace> traces, BoundBox boundBox) {
        super(Collections.emptyList(), traces, 1);
        this.candidates = candidates;
        bounds = boundBox;
    }

    @Override
    public final String getText() {
        // Text set from outside is returned as is. Otherwise the first call with candidates stores
        // the first one's content. An empty candidate list returns an empty string and caches
        // nothing.
        if (text == null) {
            if (candidates.isEmpty()) {
                return "";
            }
            text = candidates.get(0).getContent();
        }
        return text;
    }

    @Override
    public final String getTypeName() {
        return "Chemical";
    }

}
