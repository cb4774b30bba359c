/*
 * Serves as the rebuild step of ElementModifier.visitMath in mode 0 and as ElementVisitor's
 * NodeElement dispatcher otherwise. The rebuild keeps only the first entry of the new child list
 * from mapChildren and strips trailing spaces when that entry is a chain. It then wraps the result
 * in a fresh MathElement with the old traces and the first candidate's confidence. It assumes the
 * old element has at least one candidate.
 */
package com.galnolia.calculator.ink.model;

import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

// mode 0: rebuilds the captured MathElement with a new formula; otherwise dispatches a NodeElement to the captured visitor
public final class MathElementRebuildFunction implements Function {
    public final int mode;
    public final Object target;

    public MathElementRebuildFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0: {
                MathElement math = (MathElement) target;
                List list = (List) o;
                Alternative<InkElement> candidate = math.getCandidates().get(0);
                // The fallback box is the union of values mapped from the old candidate's
                // sub-elements. It is kept unless the new tree's symbol boxes give a better one.
                BoundBox where = BoundBox.union(candidate.getContent().getSubElements().stream()
                        .map(new androidx.appsearch.platformstorage.b0(7)).iterator());
                InkElement e = (InkElement) list.get(0);
                if (e instanceof ChainElement) {
                    List<InkElement> es = e.getChildren();
                    int n = es.size();
                    // trailing spaces are dropped
                    while (true) {
                        // For example, a chain [x, +, 1, space, space] ends with n = 3, so a new
                        // chain of the first three children replaces it. A chain of only spaces
                        // returns null, which deletes the formula.
                        if (n <= 0 || !(es.get(n - 1) instanceof SpaceElement)) {
                            break;
                        }
                        n--;
                    }
                    if (n == 0) {
                        return null;
                    }
                    if (n < es.size()) {
                        e = new ChainElement(es.subList(0, n));
                    }
                    ArrayList<BoundBox> result = new ArrayList<>();
                    // The new tree's symbol boxes are used only when every symbol had graphics and
                    // their union is non-empty. A partial list is ignored.
                    if (ElementModifier.collectBoxes(e, result)) {
                        BoundBox candOuter = BoundBox.union(result.iterator());
                        if (candOuter.isNonempty()) {
                            where = candOuter;
                        }
                    }
                }
                // The solver context is not carried over; the rebuilt element gets null.
                return new MathElement(Collections.singletonList(new Alternative<>(e, candidate.getConfidence())), math.traces, where, null);
            }
            default:
                return ((ElementVisitor) target).visitNode((NodeElement) o);
        }
    }
}
