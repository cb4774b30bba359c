/*
 * Seven operations by selector: five MaterialDynamicColors lookups on a DynamicScheme, combining a
 * base element and a symbol into an AppendedElement, and, for selector 6 and above, converting a
 * Path to a File.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.AppendedElement;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.PlaceholderElement;
import com.galnolia.calculator.ink.model.SymbolElement;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

public final class k implements Function {
    public final int a;

    public k(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.L0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.b1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.Q0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.j((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.X((DynamicScheme) obj);
            case 5:
                // The list needs at least two entries, with the base at 0 and the symbol at 1.
                List list = (List) obj;
                InkElement inkElement = (InkElement) list.get(0);
                InkElement inkElement2 = (InkElement) list.get(1);
                // A null base yields an AppendedElement on a new placeholder, passing the symbol
                // even if it is null. A present base with a null symbol is returned unchanged, and
                // when both are present the symbol is appended to the base. A null base is filled
                // here even without a symbol, unlike in f0.
                return inkElement == null ? new AppendedElement(PlaceholderElement.create(), (SymbolElement) inkElement2) : inkElement2 != null ? new AppendedElement(inkElement, (SymbolElement) inkElement2) : inkElement;
            default:
                // Path.toFile throws UnsupportedOperationException for paths outside the default
                // file system.
                return ((Path) obj).toFile();
        }
    }
}
