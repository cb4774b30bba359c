/*
 * Models a recognized line of text as ranked alternatives, each a list of words with a confidence.
 * The first alternative supplies both the children and the text. Text is built lazily and cached,
 * and a TextGraphic may be attached for drawing. invalidate() clears the dirty flag and recomputes
 * the bounds.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.graphics.Graphic;
import com.galnolia.calculator.ink.graphics.TextGraphic;
import com.galnolia.calculator.ink.graphics.Trace;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class TextLineElement extends InkElement<WordElement> implements TextSource, GraphicsSource {

    /**
     * Matches any string containing at least one Arabic or Hebrew script character anywhere in the
     * input.
     */
    public static final Pattern ARABIC_HEBREW_PATTERN = Pattern.compile("^.*[\\p{Script=Arab}\\p{Script=Hebr}].*$");

    // mutable
    public String text;
    public TextGraphic shape;
    public boolean dirty = false;

    public final List<Alternative<List<WordElement>>> candidates;
    public final List<Trace> traces;

    public TextLineElement(List<Alternative<List<WordElement>>> candidates, List<Trace> traces, BoundBox boundBox) {
        this.candidates = candidates;
        this.traces = traces;
        bounds = boundBox;
        updateBounds();
    }

    @Override
    public final String getText() {
        if (text == null) {
            if (candidates.isEmpty()) {
                return "";
            }
            // Joins the first alternative's words with no separator, each mapped to a string
            // first. The result stays cached until the text field is set back to null.
            text = (String) candidates.get(0).getContent().stream()
                    .map(new com.google.android.material.color.utilities.u(7))
                    .collect(Collectors.joining());
        }
        return text;
    }

    @Override
    public final void invalidate() {
        dirty = false;
        updateBounds();
    }

    @Override
    public final List<? extends Graphic> getGraphics() {
        TextGraphic shape = this.shape;
        // With no attached shape this returns an empty list, never null.
        return shape != null ? Collections.singletonList(shape) : Collections.emptyList();
    }

    @Override
    public final List<Trace> getTraces() {
        return traces;
    }

    @Override
    public final List<WordElement> getChildren() {
        return candidates.isEmpty() ? Collections.emptyList() : candidates.get(0).getContent();
    }

    @Override
    public final String getTypeName() {
        return "text-line";
    }

}
