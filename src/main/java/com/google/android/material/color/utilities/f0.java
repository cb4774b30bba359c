/*
 * Five operations sit behind one selector: two MaterialDynamicColors lookups on a DynamicScheme,
 * building an ImmutableRangeSet from its builder, streaming an ink element's children, and pairing
 * a base element with a symbol.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableRangeSet;
import com.galnolia.calculator.ink.editor.EditorConfig;
import com.galnolia.calculator.ink.model.AttachedElement;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.PlaceholderElement;
import com.galnolia.calculator.ink.model.SymbolElement;

import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

public final class f0 implements Function {
    public final int a;

    public f0(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.U0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.R((DynamicScheme) obj);
            case 2:
                return ((ImmutableRangeSet.Builder) obj).build();
            case 3:
                InkElement inkElement = (InkElement) obj;
                HashSet hashSet = EditorConfig.ENTRIES;
                return inkElement.getChildren().stream();
            default:
                // The list needs at least two entries, with the base at 0 and the symbol at 1; a
                // shorter list throws IndexOutOfBoundsException.
                List list = (List) obj;
                InkElement inkElement2 = (InkElement) list.get(0);
                InkElement inkElement3 = (InkElement) list.get(1);
                // A null symbol returns the base unchanged, even when the base is null. A symbol
                // with a null base is attached to a new placeholder. When both are present, the
                // symbol is attached to the base; a symbol that is not a SymbolElement fails the
                // cast.
                return inkElement3 != null ? inkElement2 == null ? new AttachedElement(PlaceholderElement.create(), (SymbolElement) inkElement3) : new AttachedElement(inkElement2, (SymbolElement) inkElement3) : inkElement2;
        }
    }
}
