/*
 * Binds a MaterialDynamicColors instance into a Function over DynamicScheme. Selector 0 calls the
 * static h0 with the bound instance and the scheme, and any other selector calls l0 the same way.
 * The input is cast before the switch, so input that is not a DynamicScheme throws
 * ClassCastException on every selector.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d0 implements Function {
    public final MaterialDynamicColors b;
    public final int a;

    public d0(MaterialDynamicColors materialDynamicColors, int selector) {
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
                return MaterialDynamicColors.h0(materialDynamicColors, dynamicScheme);
            default:
                return MaterialDynamicColors.l0(materialDynamicColors, dynamicScheme);
        }
    }
}
