/*
 * A structural container whose children, traces and numeric type are passed to BaseElement. As a
 * TextSource its getText always returns an empty string.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.Trace;

import java.util.List;

public final class StructureElement extends BaseElement implements TextSource {
    public StructureElement() {
        super(null);
        throw null;
    }

    public StructureElement(List<InkElement> children, List<Trace> traces, int type) {
        super(children, traces, type);
    }

    @Override
    public final String getText() {
        return "";
    }

    @Override
    public final String getTypeName() {
        return "Structure";
    }
}
