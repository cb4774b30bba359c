/*
 * Chooses by selector among six static MaterialDynamicColors methods applied to a DynamicScheme.
 * Selector 6 and above instead formats a map entry as key=value.
 */
package com.google.android.material.color.utilities;

import java.util.Map;
import java.util.function.Function;

public final class e implements Function {
    public final int a;

    public e(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.d0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.N((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.j0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.J1((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.m1((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.r1((DynamicScheme) obj);
            default:
                Map.Entry entry = (Map.Entry) obj;
                // Both key and value are cast to String; for example, key "mode" with value "dark"
                // yields "mode=dark", and a null key or value appears as the text null.
                return ((String) entry.getKey()) + "=" + ((String) entry.getValue());
        }
    }
}
