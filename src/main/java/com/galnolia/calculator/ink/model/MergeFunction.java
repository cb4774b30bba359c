/*
 * In mode 0 this combines the left and right entries of a two-element list for a captured
 * BinaryElement. In other modes it rebuilds a WordElement through ElementModifier.mapChildren.
 */
package com.galnolia.calculator.ink.model;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

// mode 0: merges a pair of elements for the captured BinaryElement; otherwise dispatches a WordElement to the captured visitor
public final class MergeFunction implements Function {
    public final int mode;
    public final Object target;

    public MergeFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0: {
                BinaryElement binary = (BinaryElement) target;
                List<InkElement> elements = (List<InkElement>) o;
                InkElement left = elements.get(0);
                InkElement right = elements.get(1);
                // A null right leaves left as it is, possibly null. A null left becomes right. A
                // ScriptElement left becomes a BinaryElement of only its base, the right element
                // and the captured operator.
                if (right != null) {
                    if (left == null) {
                        left = right;
                    } else if (left instanceof ScriptElement) {
                        ScriptElement s = (ScriptElement) left;
                        left = new BinaryElement(s.base, right, binary.operator);
                    } else {
                        // Otherwise left is placed before right in the chain.
                        left = ChainElement.of(Arrays.asList(left, right));
                    }
                }
                return left;
            }
            default: {
                WordElement word = (WordElement) o;
                // Requires the captured visitor to be an ElementModifier. A word whose children
                // all map to null yields null.
                return ((ElementModifier) target).mapChildren(word, new com.google.android.material.color.utilities.g0(word, 1));
            }
        }
    }
}
