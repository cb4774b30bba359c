/*
 * Models one recognized symbol with ranked candidates. Its text and confidence come from the first
 * candidate. Two static sets hold the strings treated as opening and closing brackets.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.Trace;
import com.galnolia.calculator.ink.recognizer.CallDetailChecker;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public final class SymbolElement extends BaseElement implements TextSource {

    /**
     * Filled in the static block below and shared by every user. Membership is tested by whole
     * string, not by single character.
     */
    public static final HashSet<String> OPEN_BRACKETS = new HashSet<>();
    public static final HashSet<String> CLOSE_BRACKETS = new HashSet<>();

    public final List<CallDetailChecker> candidates;

    static {
        androidx.constraintlayout.core.motion.a_2.d(OPEN_BRACKETS, "\u0028", "\u005B", "\u007B", "\u230A");
        OPEN_BRACKETS.add("\u2308");
        OPEN_BRACKETS.add("\u3008");
        OPEN_BRACKETS.add("\u27E6");

        androidx.constraintlayout.core.motion.a_2.d(CLOSE_BRACKETS, "\u0029", "\u005D", "\u007D", "\u230B");
        CLOSE_BRACKETS.add("\u2309");
        CLOSE_BRACKETS.add("\u3009");
        CLOSE_BRACKETS.add("\u27E7");
    }

    public SymbolElement(List<CallDetailChecker> candidates, List<Trace> traces) {
        super(new Vector<>(1), traces, 1);
        this.candidates = candidates;
    }

    @Override
    public final String getText() {
        return candidates.isEmpty() ? "" : candidates.get(0).getContent().replace('\u2423', ' ');
    }

    @Override
    public final String getTypeName() {
        return "symbol";
    }

    /**
     * Returns 0.0 when there are no candidates, so callers get a number even for an empty symbol.
     */
    public final double getConfidence2() {
        return candidates.isEmpty() ? 0.0d : candidates.get(0).getConfidence();
    }
}
