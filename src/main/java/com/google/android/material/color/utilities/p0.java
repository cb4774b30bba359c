/*
 * Chooses one of five conversions by the int given to the constructor and applies it to the single
 * argument. A DynamicScheme goes to a static MaterialDynamicColors helper, a String to
 * PrivacyEncryptUtil.keepPlainValue, and an InkElement yields its items. A List is wrapped in a
 * new MarkingElement. For any other code a SolverContext is resolved once the solver rules class
 * has been loaded.
 */
package com.google.android.material.color.utilities;

import com.nearme.note.util.PrivacyEncryptUtil;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.MarkingElement;
import com.galnolia.calculator.ink.solver.SolverContext;
import com.galnolia.calculator.ink.solver.SolverRules;
import com.galnolia.calculator.ink.solver.operator.Operator;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class p0 implements Function {
    /**
     * Fixed at construction; codes 4 and up, and negatives, run the solver branch.
     */
    public final int id;

    public p0(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.U1((DynamicScheme) obj);
            case 1:
                return PrivacyEncryptUtil.keepPlainValue((String) obj);
            case 2:
                InkElement inkElement = (InkElement) obj;
                // Reading the field makes sure its class is initialized.
                AtomicInteger idCounter = InkElement.ID_COUNTER;
                return inkElement.getItems();
            case 3:
                return new MarkingElement((List) obj);
            default:
                SolverContext context = (SolverContext) obj;
                // Reading the field makes sure its class is initialized.
                Operator operator = SolverRules.DEFAULT_OPERATOR;
                return context.resolve();
        }
    }
}
