/*
 * Chooses one of nine conversions by the int given to the constructor. Codes 0 to 3 are
 * DynamicScheme lookups, 4 unwraps a WrappedElement, and 5 pairs a TextLineElement with a new int
 * array {-1, 0}. Code 6 wraps a List in an ElementList, and 7 combines a SolverContext with
 * SolverContext.SECONDARY. Any other code null-checks the argument and returns it.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.converter.LatexConverter;
import com.galnolia.calculator.ink.editor.EditorRules;
import com.galnolia.calculator.ink.model.ElementList;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.TextLineElement;
import com.galnolia.calculator.ink.model.WrappedElement;
import com.galnolia.calculator.ink.solver.SolverContext;
import com.galnolia.calculator.ink.solver.SolverRules;
import com.galnolia.calculator.ink.solver.operator.Operator;
import com.galnolia.calculator.ink.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.io.filefilter.IOFileFilter;

public final class x implements Function {
    public final int id;

    public x(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.L((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.C1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.Z((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.m0((DynamicScheme) obj);
            case 4:
                InkElement inkElement = (InkElement) obj;
                // Reading the field makes sure its class is initialized.
                HashMap symbolMap = LatexConverter.SYMBOL_MAP;
                // Only one level is removed: a WrappedElement whose content is itself wrapped
                // yields the inner wrapper, and any other element comes back unchanged.
                return inkElement instanceof WrappedElement ? ((WrappedElement) inkElement).content : inkElement;
            case 5:
                TextLineElement textLine = (TextLineElement) obj;
                // Reading the field makes sure its class is initialized.
                HashSet types = EditorRules.TYPES;
                // A new array is allocated on every call, so changing one pair's array leaves
                // other pairs untouched.
                return new Pair<>(textLine, new int[]{-1, 0});
            case 6:
                return new ElementList((List) obj);
            case 7:
                SolverContext context = (SolverContext) obj;
                // Reading the field makes sure its class is initialized.
                Operator operator = SolverRules.DEFAULT_OPERATOR;
                // The given context is the receiver and SECONDARY the argument, the reverse of the
                // PRIMARY branch in w0.
                return context.combine(SolverContext.SECONDARY);
            default:
                // Throws NullPointerException for null and ClassCastException for a
                // non-IOFileFilter; otherwise the argument itself is returned.
                Objects.requireNonNull((IOFileFilter) obj);
                return obj;
        }
    }
}
