/*
 * Models a recognized word as ranked alternatives, each a list of group elements. Only the first
 * alternative is exposed as children. The public text field is a mutable slot that nothing here
 * sets.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.util.Alternative;

import java.util.Collections;
import java.util.List;

public final class WordElement extends InkElement<GroupElement> {

    // mutable
    public String text;

    public final List<Alternative<List<GroupElement>>> candidates;

    public WordElement(List<Alternative<List<GroupElement>>> candidates) {
        this.candidates = candidates;
    }

    @Override
    public final List<GroupElement> getChildren() {
        return candidates.isEmpty() ? Collections.emptyList() : candidates.get(0).getContent();
    }

    @Override
    public final String getTypeName() {
        return "word";
    }

}
