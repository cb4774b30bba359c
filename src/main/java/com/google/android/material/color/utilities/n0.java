/*
 * Three operations by selector: a MaterialDynamicColors lookup on a DynamicScheme, reading a
 * tokenizer normalizer's name, and, for selector 2 and above, building a RowElement from a list of
 * cells.
 */
package com.google.android.material.color.utilities;

import com.oplus.dmp.sdk.analyzer.tokenizer.Normalizer;
import com.galnolia.calculator.ink.model.RowElement;

import java.util.List;
import java.util.function.Function;

public final class n0 implements Function {
    public final int a;

    public n0(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.M((DynamicScheme) obj);
            case 1:
                return ((Normalizer) obj).getName();
            default:
                return new RowElement((List) obj);
        }
    }
}
