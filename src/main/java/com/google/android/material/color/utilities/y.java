/*
 * Holds a MaterialDynamicColors instance and an int code, and maps a DynamicScheme through
 * highestSurface for 0 or through one of two static helpers that take the instance for other
 * codes.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class y implements Function {
    public final int id;
    public final MaterialDynamicColors colors;

    public y(MaterialDynamicColors colors, int id) {
        this.id = id;
        this.colors = colors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        MaterialDynamicColors materialDynamicColors = this.colors;
        // The cast comes before the switch, so a non-DynamicScheme argument fails for every code.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        switch (i) {
            case 0:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 1:
                return MaterialDynamicColors.J0(materialDynamicColors, dynamicScheme);
            default:
                return MaterialDynamicColors.p0(materialDynamicColors, dynamicScheme);
        }
    }
}
