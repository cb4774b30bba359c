/*
 * Eight operations chosen by selector: four MaterialDynamicColors lookups on a DynamicScheme,
 * reading an index error's data, reading an ink element's value, returning a Stream unchanged,
 * and, for selector 7 and above, reading a phonetic rule phoneme's text.
 */
package com.google.android.material.color.utilities;

import com.oplus.dmp.sdk.index.IndexError;
import com.galnolia.calculator.ink.model.InkElement;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.codec.language.bm.Rule;

public final class n implements Function {
    public final int a;

    public n(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.o((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.q1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.w((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.n0((DynamicScheme) obj);
            case 4:
                return ((IndexError.Error) obj).getErrorData();
            case 5:
                return ((InkElement) obj).getValue();
            case 6:
                Stream stream = (Stream) obj;
                AtomicInteger atomicInteger = InkElement.idCounter;
                // The same stream object comes back, so this case acts as an identity function on
                // streams.
                return stream;
            default:
                return ((Rule.Phoneme) obj).getPhonemeText();
        }
    }
}
