/*
 * Binds a MaterialDynamicColors instance into a Function over DynamicScheme. Selector 0 calls the
 * static a0 with the instance and the scheme; any other selector asks the instance for the highest
 * surface. The scheme cast comes before the switch, so input that is not a scheme fails on every
 * selector.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j0 implements Function {
    public final MaterialDynamicColors b;
    public final int a;

    public j0(MaterialDynamicColors materialDynamicColors, int selector) {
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
                return MaterialDynamicColors.a0(materialDynamicColors, dynamicScheme);
            default:
                return materialDynamicColors.highestSurface(dynamicScheme);
        }
    }
}
