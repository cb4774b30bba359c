/*
 * Turns one argument into a value chosen by the constructor's int. Codes 0 to 3 are DynamicScheme
 * lookups, 4 passes a String to PrivacyEncryptUtil.encryptLastFourValue, and 5 gives a
 * DictConfig's dictionary name. Code 6 gives an InkElement's name, 7 a stream over a WordElement's
 * alternatives, and any other code a Path's text.
 */
package com.google.android.material.color.utilities;

import com.nearme.note.util.PrivacyEncryptUtil;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.WordElement;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class s implements Function {
    public final int id;

    public s(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.e((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.c0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.g1((DynamicScheme) obj);
            case 4:
                return PrivacyEncryptUtil.encryptLastFourValue((String) obj);
            case 5:
                return ((DictConfig) obj).getDictName();
            case 6:
                InkElement inkElement = (InkElement) obj;
                // Reading the field makes sure its class is initialized.
                AtomicInteger idCounter = InkElement.ID_COUNTER;
                return inkElement.getName();
            case 7:
                // The result is a Stream, which can be traversed only once, so each consumer needs
                // its own apply call.
                return ((WordElement) obj).getAlternatives().stream();
            default:
                // Unlike the Objects.toString branch in o, a null Path here throws
                // NullPointerException.
                return ((Path) obj).toString();
        }
    }
}
