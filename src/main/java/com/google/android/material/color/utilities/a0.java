/*
 * Picks one of five mappings by the selector given to the constructor, so a single class serves as
 * several distinct functions. Selectors 0 to 2 pass a DynamicScheme to static
 * MaterialDynamicColors methods, and selector 3 reads a dictionary config's name. Any other
 * selector returns a new, empty ArrayList.
 */
package com.google.android.material.color.utilities;

import com.oplus.dmp.sdk.common.dict.DictConfig;

import java.util.ArrayList;
import java.util.function.Function;

public final class a0 implements Function {
    public final int a;

    public a0(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.P((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.S0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.F1((DynamicScheme) obj);
            case 3:
                return ((DictConfig) obj).getDictName();
            default:
                Character ch = (Character) obj;
                return new ArrayList();
        }
    }
}
