/*
 * Three operations by selector: a MaterialDynamicColors lookup on a DynamicScheme, extracting the
 * value of the GraphicEntry held as a pair's key, and, for selector 2 and above, passing a string
 * to FileUtils.q.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.graphics.GraphicEntry;
import com.galnolia.calculator.ink.util.Pair;

import java.util.function.Function;

import org.apache.commons.io.FileUtils;

public final class h0 implements Function {
    public final int a;

    public h0(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.t0((DynamicScheme) obj);
            case 1:
                // Only the pair's key is read; the pair's own value is ignored.
                return ((GraphicEntry) ((Pair) obj).getKey()).value;
            default:
                return FileUtils.q((String) obj);
        }
    }
}
