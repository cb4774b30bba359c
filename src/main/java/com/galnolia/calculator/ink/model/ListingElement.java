/*
 * A container element named "Listing". The child-list constructor passes the given children
 * straight to BaseElement.
 */
package com.galnolia.calculator.ink.model;

import java.util.List;

public final class ListingElement extends BaseElement {
    public ListingElement() {
        super(null);
        throw null;
    }

    public ListingElement(List<InkElement> children) {
        super(children);
    }

    @Override
    public final String getTypeName() {
        return "Listing";
    }
}
