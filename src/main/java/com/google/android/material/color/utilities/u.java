/*
 * Dispatches on the int given to the constructor. Codes 0 to 4 are DynamicScheme lookups, and 5
 * passes a String to PrivacyEncryptUtil.encryptContactValue. Code 6 returns the given Stream
 * unchanged after InkElement is loaded. Other codes give a WordElement's text, which is built on
 * first use and then stored.
 */
package com.google.android.material.color.utilities;

import com.nearme.note.util.PrivacyEncryptUtil;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.WordElement;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class u implements Function {
    public final int id;

    public u(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.E((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.u1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.o0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.b2((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.v0((DynamicScheme) obj);
            case 5:
                return PrivacyEncryptUtil.encryptContactValue((String) obj);
            case 6:
                Stream stream = (Stream) obj;
                // Reading the field makes sure its class is initialized.
                AtomicInteger idCounter = InkElement.ID_COUNTER;
                // The stream comes back as is, so this branch acts as an identity function.
                return stream;
            default:
                WordElement wordElement = (WordElement) obj;
                // Null text means not yet built; a non-null text, even an empty one, is returned
                // without rebuilding.
                if (wordElement.text == null) {
                    if (wordElement.candidates.isEmpty()) {
                        // With no candidates the result is "" and text stays null, so the check
                        // runs again on the next call.
                        return "";
                    }
                    // Each item of the first candidate's content list is mapped by a new c(8), and
                    // the results are joined with no separator, then stored for later calls.
                    wordElement.text = (String) ((List) ((Alternative) wordElement.candidates.get(0)).getContent()).stream().map(new c(8)).collect(Collectors.joining());
                }
                return wordElement.text;
        }
    }
}
