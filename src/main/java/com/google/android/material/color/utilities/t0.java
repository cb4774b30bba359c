/*
 * Applies one of six conversions chosen by the constructor's int. Codes 0 to 3 are DynamicScheme
 * lookups on MaterialDynamicColors, and 4 resolves a SolverContext once the solver rules class is
 * loaded. Any other code turns a Path into a java.io.File.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.solver.SolverContext;
import com.galnolia.calculator.ink.solver.SolverRules;
import com.galnolia.calculator.ink.solver.operator.Operator;

import java.nio.file.Path;
import java.util.function.Function;

public final class t0 implements Function {
    public final int id;

    public t0(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.K1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.K0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.S((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.d2((DynamicScheme) obj);
            case 4:
                SolverContext context = (SolverContext) obj;
                // Reading the field makes sure its class is initialized.
                Operator operator = SolverRules.DEFAULT_OPERATOR;
                return context.resolve();
            default:
                // Path.toFile throws UnsupportedOperationException for a Path outside the default
                // file system, and NullPointerException on null.
                return ((Path) obj).toFile();
        }
    }
}
