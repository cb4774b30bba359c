/*
 * Binds a MaterialDynamicColors instance into a Function over DynamicScheme. Selector 0 calls the
 * static E1 with the instance and the scheme, and any other selector calls c2 the same way. The
 * scheme cast happens before branching, so a wrong input type fails on every selector.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f implements Function {
    public final MaterialDynamicColors b;
    public final int a;

    public f(MaterialDynamicColors materialDynamicColors, int selector) {
        this.a = selector;
        this.b = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        MaterialDynamicColors materialDynamicColors = this.b;
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        switch (selector) {
            case 0:
                return MaterialDynamicColors.E1(materialDynamicColors, dynamicScheme);
            default:
                return MaterialDynamicColors.c2(materialDynamicColors, dynamicScheme);
        }
    }
}
