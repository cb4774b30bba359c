/*
 * Base type holding the callback that NativeSttRecognizer reports recognition events to.
 */
package app.speech;

import com.oplus.note.guide.RecognitionCallback;

public class RecognitionBase {
    public RecognitionCallback listener;
}
