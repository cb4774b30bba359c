/*
 * Maps an input by selector: selectors 0 to 2 pass a DynamicScheme to static MaterialDynamicColors
 * methods, and every higher selector converts a CustomCacheType through
 * CacheTypeConverter.convert. Each case casts its own input, so a mismatched input throws
 * ClassCastException only in that case.
 */
package com.google.android.material.color.utilities;

import com.galnolia.penengine.sdk.local.CacheTypeConverter;
import com.galnolia.penengine.sdk.operate.canvas.CustomCacheType;

import java.util.function.Function;

public final class j implements Function {
    public final int a;

    public j(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.H((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.p1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.a((DynamicScheme) obj);
            default:
                return CacheTypeConverter.convert((CustomCacheType) obj);
        }
    }
}
