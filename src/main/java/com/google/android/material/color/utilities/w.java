package com.google.android.material.color.utilities;

import com.google.protobuf.LegacyUnredactedTextFormat;
import com.nearme.note.view.TodoTextView;
import com.nearme.note.view.TodoTextView$TodoSpannableFactory$newSpannable$1$hasLink$2$1;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.util.Pair;

import java.util.function.Function;

import org.apache.commons.io.serialization.ValidatingObjectInputStream;

public final class w implements Function {
    public final int id;

    public w(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.A((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.G((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.i0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.O1((DynamicScheme) obj);
            case 4:
                // No cast is applied here, so this branch raises no ClassCastException whatever
                // the argument's type.
                return LegacyUnredactedTextFormat.legacyUnredactedStringValueOf(obj);
            case 5:
                String text = (String) obj;
                // Reading the field makes sure its class is initialized.
                int flags = TodoTextView.TodoSpannableFactory.FLAGS;
                return new TodoTextView$TodoSpannableFactory$newSpannable$1$hasLink$2$1(text);
            case 6:
                // Only the key is kept; a key that is not an InkElement throws ClassCastException.
                return (InkElement) ((Pair) obj).getKey();
            default:
                return ValidatingObjectInputStream.b((Class) obj);
        }
    }
}
