/*
 * Holds a recognized formula as ranked alternatives, each an element tree with a confidence, plus
 * its pen traces and a solver context that may be null. Only the first alternative is used: it is
 * the single child and the source of the dollar-delimited LaTeX text. The display colour starts as
 * the shared default and is replaced through setColor.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.HTREngine.utils.LogUtil;
import com.galnolia.calculator.ink.converter.LatexConverter;
import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.graphics.Graphic;
import com.galnolia.calculator.ink.graphics.GraphicsHelper;
import com.galnolia.calculator.ink.graphics.Trace;
import com.galnolia.calculator.ink.solver.SolverContext;
import com.galnolia.calculator.ink.util.Alternative;
import com.galnolia.ref.jlatexmath.awt.Color;

import java.util.Collections;
import java.util.List;

public class MathElement extends InkElement<InkElement> implements TextSource, GraphicsSource {

    /**
     * Every new element starts by referencing this same instance. setColor swaps the reference
     * rather than altering this object.
     */
    public static final Color DEFAULT_COLOR = new Color(0, 128, 255);

    public Color color = DEFAULT_COLOR;

    public final List<Alternative<InkElement>> candidates;
    public final List<Trace> traces;
    public final SolverContext solverContext;

    public MathElement(List<Alternative<InkElement>> candidates, List<Trace> traces, BoundBox boundBox, SolverContext solverContext) {
        this.candidates = candidates;
        this.traces = traces;
        this.solverContext = solverContext;
        // bounds is assigned before updateBounds() runs, so that method already sees the given
        // box.
        bounds = boundBox;
        updateBounds();
    }

    @Override
    public final String getText() {
        // For example, if the first candidate converts to x+1, the result is $x+1$. With no
        // candidates the result is empty.
        return candidates.isEmpty() ? "" : '$' + LatexConverter.convert(candidates.get(0).getContent()) + '$';
    }

    @Override
    public final void invalidate() {
        updateBounds();
        GraphicsHelper.unsupported();
        throw null;
    }

    @Override
    public final List<? extends Graphic> getGraphics() {
        GraphicsHelper.unsupported();
        throw null;
    }

    @Override
    public final List<Trace> getTraces() {
        return traces;
    }

    @Override
    public final List<InkElement> getChildren() {
        // Exposes at most one child, the first candidate's tree, so traversals such as
        // ElementModifier.mapChildren never reach the other alternatives.
        return candidates.isEmpty() ? Collections.emptyList() : Collections.singletonList(candidates.get(0).getContent());
    }

    public List<Alternative<InkElement>> getCandidates() {
        return candidates;
    }

    @Override
    public final String getTypeName() {
        return "Math";
    }

    public final void setColor(final int color) {
        var newColor = new Color(color);
        // Compares packed colour ints, so setting an equal colour keeps the existing object and
        // logs nothing.
        if (this.color.getColorInt() != newColor.getColorInt()) {
            this.color = newColor;
            LogUtil.i("Math", "Color changed: " + color);
        }
    }

}
