/*
 * Has the same shape as ListingElement: a BaseElement holding the given children, differing only
 * in its type name "Marking".
 */
package com.galnolia.calculator.ink.model;

import java.util.List;

public final class MarkingElement extends BaseElement {
    public MarkingElement() {
        super(null);
        throw null;
    }

    public MarkingElement(List<InkElement> children) {
        super(children);
    }

    @Override
    public final String getTypeName() {
        return "Marking";
    }
}
