/*
 * Marks ink treated as garbage. It passes null to BaseElement and only supplies its type name.
 */
package com.galnolia.calculator.ink.model;

public final class GarbageElement extends BaseElement {

    protected GarbageElement() {
        super(null);
    }

    @Override
    public final String getTypeName() {
        return "garbage";
    }

}
