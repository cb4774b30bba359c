/*
 * Builds a parallel tree that points at existing elements. Each node forwards type name, both
 * bound boxes, graphics and traces to its referenced element but keeps its own list of child
 * references, so the reference tree's shape can differ from the referenced one's. ElementVisitor
 * has no entry for this class, so visit() returns it unchanged.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.graphics.Graphic;
import com.galnolia.calculator.ink.graphics.Trace;

import java.util.List;

public final class ReferenceElement extends InkElement<ReferenceElement> {
    public final List<ReferenceElement> children;
    public final InkElement<? extends InkElement> referenced;

    public ReferenceElement(InkElement<? extends InkElement> referenced, List<ReferenceElement> children) {
        this.referenced = referenced;
        this.children = children;
    }

    @Override
    public final String getTypeName() {
        return this.referenced.getTypeName();
    }

    @Override
    public final BoundBox getBoundBox() {
        return this.referenced.getBoundBox();
    }

    @Override
    public final List<? extends Graphic> getGraphics() {
        return this.referenced.getGraphics();
    }

    @Override
    public final List<Trace> getTraces() {
        return this.referenced.getTraces();
    }

    @Override
    public final BoundBox getBoundBox2() {
        return this.referenced.getBoundBox2();
    }

    @Override
    public final List<ReferenceElement> getChildren() {
        return this.children;
    }
}
