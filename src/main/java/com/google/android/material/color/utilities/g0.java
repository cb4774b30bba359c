/*
 * Applies one of three operations to a captured target, picked by selector. Selector 0 asks the
 * target MaterialDynamicColors for the highest surface of a scheme. Selector 1 rebuilds a word
 * from a new element list while keeping the source word's first confidence. Other selectors let an
 * ElementModifier transform a compound element's children with a CompoundFunction bound to that
 * element.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.CompoundElement;
import com.galnolia.calculator.ink.model.CompoundFunction;
import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.WordElement;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class g0 implements Function {
    public final Object b;
    public final int a;

    public g0(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return ((MaterialDynamicColors) target).highestSurface((DynamicScheme) obj);
            case 1:
                WordElement wordElement = (WordElement) target;
                List list = (List) obj;
                // Only the first candidate's confidence is carried over, and the new word has
                // exactly one alternative, which holds the given list; a source word with no
                // candidates fails at get(0).
                return new WordElement(Collections.singletonList(new Alternative<>(list, wordElement.candidates.get(0).getConfidence())));
            default:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                elementVisitor.getClass();
                CompoundElement compoundElement = (CompoundElement) inkElement;
                // The same compound element is both the node whose children are transformed and
                // the element given, with 0, to the CompoundFunction.
                return ((ElementModifier) elementVisitor).transformChildren(compoundElement, new CompoundFunction(compoundElement, 0));
        }
    }
}
