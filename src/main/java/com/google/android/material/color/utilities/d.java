/*
 * Dispatches on the constructor's selector to one of seven operations. Five pass a DynamicScheme
 * to static MaterialDynamicColors methods, and one wraps the first list entry in a
 * SingleChildElement. Every selector above 5 evaluates an Expression with Expression.DEFAULT.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.SingleChildElement;
import com.galnolia.calculator.ink.solver.Expression;
import com.galnolia.calculator.ink.solver.Operators;
import com.galnolia.calculator.ink.solver.operator.Operator;

import java.util.List;
import java.util.function.Function;

public final class d implements Function {
    public final int a;

    public d(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.p((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.C0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.i((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.g((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.S1((DynamicScheme) obj);
            case 5:
                // Only index 0 is read: an empty list throws IndexOutOfBoundsException, and any
                // further entries are ignored.
                return new SingleChildElement((InkElement) ((List) obj).get(0));
            default:
                Expression expression = (Expression) obj;
                Operator defaultOperator = Operators.DEFAULT_OPERATOR;
                return expression.evaluate(Expression.DEFAULT);
        }
    }
}
