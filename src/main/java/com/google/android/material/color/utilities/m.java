/*
 * Binds a MaterialDynamicColors instance into a Function over DynamicScheme and forwards both to
 * one of four static methods: X0, j1 or W for selectors 0, 1 and 2, and v1 for any other selector.
 * The input is cast before branching, so an argument that is not a scheme fails on every selector.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m implements Function {
    public final int a;
    public final MaterialDynamicColors b;

    public m(MaterialDynamicColors materialDynamicColors, int selector) {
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
                return MaterialDynamicColors.X0(materialDynamicColors, dynamicScheme);
            case 1:
                return MaterialDynamicColors.j1(materialDynamicColors, dynamicScheme);
            case 2:
                return MaterialDynamicColors.W(materialDynamicColors, dynamicScheme);
            default:
                return MaterialDynamicColors.v1(materialDynamicColors, dynamicScheme);
        }
    }
}
