/*
 * Dispatches on the constructor's int. Codes 0 to 5 are DynamicScheme lookups on
 * MaterialDynamicColors, and 6 merges a two-item list into a PairElement. Other codes combine
 * SolverContext.PRIMARY with the given context after the solver rules class is loaded.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementFactory;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.PairElement;
import com.galnolia.calculator.ink.model.SymbolElement;
import com.galnolia.calculator.ink.solver.SolverContext;
import com.galnolia.calculator.ink.solver.SolverRules;
import com.galnolia.calculator.ink.solver.operator.Operator;

import java.util.List;
import java.util.function.Function;

public final class w0 implements Function {
    public final int id;

    public w0(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.y1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.u((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.D1((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.u0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.b((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.l((DynamicScheme) obj);
            case 6:
                List list = (List) obj;
                // The list needs at least two items, or get throws IndexOutOfBoundsException;
                // either item may be null.
                InkElement inkElement = (InkElement) list.get(0);
                InkElement inkElement2 = (InkElement) list.get(1);
                // A null second item returns the first as is, even when it is null. If only the
                // first is null, ElementFactory.create() fills its slot; otherwise both form the
                // pair. The second must be a SymbolElement: [a, s] gives PairElement(a, s), and
                // [a, null] gives a.
                return inkElement2 != null ? inkElement == null ? new PairElement(ElementFactory.create(), (SymbolElement) inkElement2) : new PairElement(inkElement, (SymbolElement) inkElement2) : inkElement;
            default:
                SolverContext context = (SolverContext) obj;
                // Reading the field makes sure its class is initialized.
                Operator operator = SolverRules.DEFAULT_OPERATOR;
                // PRIMARY is the receiver and the given context the argument; code 7 in x has the
                // context as receiver with SECONDARY.
                return SolverContext.PRIMARY.combine(context);
        }
    }
}
