/*
 * Models a graph node whose text is its kind string. It refers to labels and connected elements
 * only through lists of ids. Graphics and traces go to BaseElement.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.Graphic;
import com.galnolia.calculator.ink.graphics.Trace;

import java.util.List;

public final class NodeElement extends BaseElement implements TextSource {

    public final String kind;

    public final List<String> labelIds;
    public final List<String> connectedIds;

    public NodeElement(String kind, List<String> labelIds, List<String> connectedIds, List<? extends Graphic> graphics, List<Trace> traces) {
        super(graphics, traces, 1);
        this.kind = kind;
        this.labelIds = labelIds;
        this.connectedIds = connectedIds;
    }

    @Override
    public final String getText() {
        // Returns the kind as is, without consulting either id list.
        return kind;
    }

    @Override
    public final String getTypeName() {
        return "Node";
    }

}
