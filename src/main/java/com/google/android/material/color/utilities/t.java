/*
 * Maps its argument by the int fixed at construction. Codes 0 to 2 are DynamicScheme lookups, and
 * 3 passes a String to PrivacyEncryptUtil.encryptValue. Code 4 gives a stream over an InkElement's
 * children, and other codes a GraphicsNode's value.
 */
package com.google.android.material.color.utilities;

import com.nearme.note.util.PrivacyEncryptUtil;
import com.galnolia.calculator.ink.graphics.GraphicsNode;
import com.galnolia.calculator.ink.model.InkElement;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class t implements Function {
    public final int id;

    public t(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.g0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.N1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.M1((DynamicScheme) obj);
            case 3:
                return PrivacyEncryptUtil.encryptValue((String) obj);
            case 4:
                InkElement inkElement = (InkElement) obj;
                // Reading the field makes sure its class is initialized.
                AtomicInteger idCounter = InkElement.ID_COUNTER;
                // Returns a Stream rather than the list; it can be traversed only once per apply
                // call.
                return inkElement.getChildren().stream();
            default:
                return ((GraphicsNode) obj).getValue();
        }
    }
}
