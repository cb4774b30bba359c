/*
 * Selects one of nine operations by the constructor's selector. Six hand a DynamicScheme to static
 * MaterialDynamicColors methods, and one converts a string through
 * CloudMetaDataRepository.fromString. One streams an ink element's elements, and every selector
 * above 7 yields the text of a recognition result.
 */
package com.google.android.material.color.utilities;

import com.heytap.cloudkit.libsync.metadata.repository.CloudMetaDataRepository;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.RecognizedText;
import com.galnolia.calculator.ink.recognizer.RecognitionCandidate;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class c implements Function {
    public final int a;

    public c(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.d((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.s1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.D((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.F0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.Y0((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.Q((DynamicScheme) obj);
            case 6:
                return CloudMetaDataRepository.fromString((String) obj);
            case 7:
                InkElement inkElement = (InkElement) obj;
                AtomicInteger atomicInteger = InkElement.idCounter;
                return inkElement.getElements().stream();
            default:
                // The text is derived once and cached in the RecognizedText's text field, so later
                // calls return the stored value without reading results again.
                RecognizedText recognizedText = (RecognizedText) obj;
                if (recognizedText.text == null) {
                    List list = recognizedText.results;
                    // With no candidates the result is the empty string and text stays null, so a
                    // later call checks results again.
                    if (list.isEmpty()) {
                        return "";
                    }
                    // Only the first candidate is used, and each visible space mark becomes a
                    // plain space; for example, content "2␣+␣3" becomes "2 + 3".
                    recognizedText.text = ((RecognitionCandidate) list.get(0)).getContent().replace("␣", " ");
                }
                return recognizedText.text;
        }
    }
}
