/*
 * Drives the platform SpeechRecognizer for segment-by-segment dictation and forwards progress to
 * the RecognitionCallback held in listener. startRecognition builds a recognize-speech intent with
 * silence limits, partial results and a mapped language, starts listening and marks the session
 * ongoing. The anonymous RecognitionListener appends each non-empty segment to transcript, reports
 * partial text after that transcript, and sends the whole transcript when the segmented session
 * ends. An error ends the session and is either reported or turned into a restart, while errors
 * that arrive after the session stopped are dropped. The static release stops listening if needed,
 * then cancels and destroys the recognizer held by instance and clears that reference.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.oplus.note.guide.RecognitionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class NativeSttRecognizer extends RecognitionBase {
    /**
     * Reference that release tears down and sets to null; a second release finds it null and only
     * logs.
     */
    public static volatile NativeSttRecognizer instance;
    public static final String TAG = "OSV_ASR_SERVICE:" + NativeSttRecognizer.class.getSimpleName();
    /**
     * True from a listening request until onError, onEndOfSegmentedSession or release clears it;
     * startRecognition refuses to start while it is set, and onError ignores errors while it is
     * clear.
     */
    public boolean sessionOngoing;
    public SpeechRecognizer speechRecognizer;
    /**
     * Non-empty segment texts in arrival order, emptied in onReadyForSpeech; additions happen
     * under the class lock in onSegmentResults.
     */
    public volatile Vector<String> segments;
    /**
     * All segment texts of the current session joined with no separator, so segments "Hi " and
     * "there" give "Hi there"; it is the prefix for partial results and the text sent when the
     * session ends.
     */
    public String transcript;
    /**
     * Selects the 5000 ms limits in startRecognition when true and 500000 ms when false; the
     * constructor sets it to true.
     */
    public boolean useShortTimeout;

    /**
     * Creates the recognizer from context and registers one listener for its whole life; if
     * createSpeechRecognizer returns null no listener is set, and startRecognition and release
     * skip every recognizer call.
     */
    @RequiresApi(api = 31)
    public NativeSttRecognizer(Context context) {
        this.speechRecognizer = null;
        this.listener = null;
        this.transcript = "";
        this.useShortTimeout = true;
        this.sessionOngoing = false;
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        this.segments = new Vector<>();
        SpeechRecognizer speechRecognizer = this.speechRecognizer;
        if (speechRecognizer != null) {
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override // android.speech.RecognitionListener
                public final void onReadyForSpeech(Bundle bundle) {
                    // Each listening round, including a restart from onError, starts with no
                    // segments and an empty transcript, so text from an earlier round is not
                    // repeated.
                    NativeSttRecognizer.this.segments.clear();
                    NativeSttRecognizer.this.transcript = "";
                    Log.d(NativeSttRecognizer.TAG, "onReadyForSpeech");
                    RecognitionCallback callback = NativeSttRecognizer.this.listener;
                    if (callback != null) {
                        // Tells the callback the recognizer is ready, with 3 and 0 as the codes
                        // and no text.
                        callback.onRecognitionEvent(3, 0, "");
                    }
                }

                @Override // android.speech.RecognitionListener
                public final void onBeginningOfSpeech() {
                    Log.d(NativeSttRecognizer.TAG, "onBeginningOfSpeech");
                }

                @Override // android.speech.RecognitionListener
                public final void onRmsChanged(float f) {
                }

                @Override // android.speech.RecognitionListener
                public final void onBufferReceived(byte[] bArr) {
                    Log.d(NativeSttRecognizer.TAG, "onBufferReceived");
                }

                @Override // android.speech.RecognitionListener
                public final void onEndOfSpeech() {
                    Log.d(NativeSttRecognizer.TAG, "onEndOfSpeech");
                }

                @Override // android.speech.RecognitionListener
                public final void onError(int i) {
                    // The message lookup only feeds the log; codes missing from ERROR_MESSAGES are
                    // not logged but still go through the handling below.
                    HashMap hashMap = RecognizerErrors.ERROR_MESSAGES;
                    if (hashMap.containsKey(i)) {
                        LogUtil2.logDebug("RecognizerError:", (String) hashMap.get(i), RecognizerErrors.TAG);
                    }
                    NativeSttRecognizer nativeSttRecognizer = NativeSttRecognizer.this;
                    // Errors that arrive once the session has ended, through release,
                    // onEndOfSegmentedSession or an earlier error, are dropped, so one session
                    // reports at most one error.
                    if (!nativeSttRecognizer.sessionOngoing) {
                        Log.d(NativeSttRecognizer.TAG, "session is stopped, ignore current error");
                        return;
                    }
                    // Cleared before the restart below, because startRecognition returns early
                    // while sessionOngoing is true and the restart would otherwise do nothing.
                    nativeSttRecognizer.sessionOngoing = false;
                    // Client and no-match errors restart the session instead of being reported
                    if (i == 5 || i == 7) {
                        Log.d(NativeSttRecognizer.TAG, "ERROR_CLIENT|ERROR_NO_MATCH error, restart session");
                        NativeSttRecognizer.this.startRecognition();
                    } else {
                        RecognitionCallback callback = nativeSttRecognizer.listener;
                        if (callback != null) {
                            // Reports the error with -1 as the first value and the raw platform
                            // error code as the second.
                            callback.onRecognitionEvent(-1, i, "");
                        }
                    }
                }

                @Override // android.speech.RecognitionListener
                public final void onEndOfSegmentedSession() {
                    Log.d(NativeSttRecognizer.TAG, "onEndOfSegmentedSession");
                    NativeSttRecognizer nativeSttRecognizer = NativeSttRecognizer.this;
                    RecognitionCallback callback = nativeSttRecognizer.listener;
                    if (callback != null) {
                        // Sends the accumulated transcript with codes 1 and 1, the same pair
                        // onResults uses for a final result; an empty transcript is still sent.
                        callback.onRecognitionEvent(1, 1, nativeSttRecognizer.transcript);
                    }
                    // Cleared only after the callback, so a startRecognition call made from inside
                    // that callback still sees the session as ongoing and returns early.
                    nativeSttRecognizer.sessionOngoing = false;
                }

                @Override // android.speech.RecognitionListener
                public final void onResults(Bundle bundle) {
                    // A missing result list is logged and dropped without calling the callback.
                    ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
                    if (stringArrayList == null) {
                        Log.e(NativeSttRecognizer.TAG, "mResult is null");
                        return;
                    }
                    // Logs only the length of each candidate, not the recognized text.
                    for (int i = 0; i < stringArrayList.size(); i++) {
                        Log.d(NativeSttRecognizer.TAG, "onResults:" + stringArrayList.get(i).length());
                    }
                    String[] strArr = new String[stringArrayList.size()];
                    stringArrayList.toArray(strArr);
                    // Only the first candidate is reported; an empty list reports nothing.
                    if (strArr.length > 0) {
                        Log.d(NativeSttRecognizer.TAG, "onResults:" + strArr[0].length());
                        RecognitionCallback callback = NativeSttRecognizer.this.listener;
                        if (callback != null) {
                            callback.onRecognitionEvent(1, 1, strArr[0]);
                        }
                    }
                }

                @Override // android.speech.RecognitionListener
                public final void onPartialResults(Bundle bundle) {
                    // A null list is treated like an empty one and ends in the error log at the
                    // bottom.
                    ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
                    String[] strArr = new String[0];
                    if (stringArrayList != null) {
                        strArr = new String[stringArrayList.size()];
                        stringArrayList.toArray(strArr);
                    }
                    if (strArr.length > 0) {
                        Log.d(NativeSttRecognizer.TAG, "onPartialResults:" + strArr[0].length());
                        // An empty first candidate is dropped silently, with neither the callback
                        // nor the error log.
                        if (strArr[0].length() > 0) {
                            NativeSttRecognizer nativeSttRecognizer = NativeSttRecognizer.this;
                            if (nativeSttRecognizer.listener != null) {
                                // Partial text is reported after the already finished segments
                                String str = strArr[0];
                                // Example: transcript "Good morning. " and partial "how are" give
                                // "Good morning. how are"; with an empty transcript the partial
                                // text is sent alone.
                                if (!nativeSttRecognizer.transcript.isEmpty()) {
                                    str = NativeSttRecognizer.this.transcript + strArr[0];
                                }
                                NativeSttRecognizer.this.listener.onRecognitionEvent(1, 0, str);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    Log.e(NativeSttRecognizer.TAG, "resultList is null or length of resultList is 0");
                }

                @Override // android.speech.RecognitionListener
                public final void onEvent(int i, Bundle bundle) {
                    // Only the event type is logged; the bundle is ignored.
                    Log.d(NativeSttRecognizer.TAG, LogUtil2.concat4("onEvent: type as[", String.valueOf(i), "]", ""));
                }

                @Override // android.speech.RecognitionListener
                public final void onSegmentResults(Bundle bundle) {
                    ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
                    if (stringArrayList == null) {
                        Log.w(NativeSttRecognizer.TAG, "onSegmentResults mResult is null, return.");
                        return;
                    }
                    for (int i = 0; i < stringArrayList.size(); i++) {
                        Log.d(NativeSttRecognizer.TAG, "onSegmentResults:" + stringArrayList.get(i).length());
                        // Empty candidates are skipped, so they add nothing to segments and
                        // trigger no callback.
                        if (!stringArrayList.get(i).isEmpty()) {
                            // The append to segments, the transcript update and the callback run
                            // under the class lock as one step, so concurrent calls of this method
                            // cannot interleave their updates.
                            synchronized (NativeSttRecognizer.class) {
                                NativeSttRecognizer.this.segments.add(stringArrayList.get(i));
                                NativeSttRecognizer nativeSttRecognizer = NativeSttRecognizer.this;
                                nativeSttRecognizer.transcript = LogUtil2.concat4(nativeSttRecognizer.transcript, "", stringArrayList.get(i), "");
                                NativeSttRecognizer nativeSttRecognizer2 = NativeSttRecognizer.this;
                                RecognitionCallback callback = nativeSttRecognizer2.listener;
                                if (callback != null) {
                                    // Sends the whole transcript so far, with codes 1 and 0, after
                                    // every non-empty segment; two non-empty candidates in one
                                    // bundle give two callbacks.
                                    callback.onRecognitionEvent(1, 0, nativeSttRecognizer2.transcript);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts one listening request unless a session is already running; clients call it, and
     * onError calls it for a restart.
     */
    public final void startRecognition() {
        String str = TAG;
        Log.d(str, "StartRecognition");
        if (this.sessionOngoing) {
            Log.d(str, "recognition is ongoing");
            return;
        }
        // Cleared after the ongoing check, so a repeated call during a session keeps the
        // transcript.
        this.transcript = "";
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        // Silence and minimum length limits, either short or practically unlimited
        int silenceMillis = 5000;
        if (!this.useShortTimeout) {
            silenceMillis = 500000;
        }
        intent.putExtra("android.speech.extra.SEGMENTED_SESSION", "android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS");
        // The same chosen value goes into the complete-silence, possibly-complete-silence and
        // minimum-length extras: 5000 ms, or 500000 ms (about 8.3 minutes) when useShortTimeout is
        // false.
        intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", silenceMillis);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", silenceMillis);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", silenceMillis);
        // With partial results on, the platform calls onPartialResults while the user speaks.
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        intent.putExtra("android.speech.extra.ENABLE_FORMATTING", "quality");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        // Language code from LanguageConfig, replaced by its LANGUAGE_MAP value when the map has
        // that key and sent unchanged otherwise.
        String str2 = LanguageConfig.language;
        HashMap hashMap = LanguageConfig.LANGUAGE_MAP;
        if (hashMap.containsKey(str2)) {
            str2 = (String) hashMap.get(str2);
        }
        intent.putExtra("android.speech.extra.LANGUAGE", str2);
        Log.d(str, "set language as:" + str2);
        SpeechRecognizer speechRecognizer = this.speechRecognizer;
        if (speechRecognizer != null) {
            speechRecognizer.startListening(intent);
        }
        // Marked ongoing after the listen request; onError and the restart guard above rely on
        // this flag to decide whether to act.
        this.sessionOngoing = true;
    }

    /**
     * Tears down instance: stops listening if a session is running, then cancels, destroys and
     * drops the recognizer, then clears instance.
     */
    public static void release() {
        String str = TAG;
        Log.d(str, "Delete GoogleNativeSTTRecognizer instance");
        if (instance != null) {
            NativeSttRecognizer nativeSttRecognizer = instance;
            Log.d(str, "StopRecognition");
            if (!nativeSttRecognizer.sessionOngoing) {
                Log.d(str, "session is not ongoing, ignore");
            } else {
                SpeechRecognizer speechRecognizer = nativeSttRecognizer.speechRecognizer;
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                }
                // Cleared here so any error delivered after the stop is ignored by onError.
                nativeSttRecognizer.sessionOngoing = false;
            }
            NativeSttRecognizer nativeSttRecognizer2 = instance;
            Log.d(str, "ReleaseRecognition");
            SpeechRecognizer speechRecognizer2 = nativeSttRecognizer2.speechRecognizer;
            if (speechRecognizer2 != null) {
                // cancel comes before destroy, and the field is nulled afterwards so later code
                // sees no recognizer.
                speechRecognizer2.cancel();
                nativeSttRecognizer2.speechRecognizer.destroy();
                nativeSttRecognizer2.speechRecognizer = null;
            }
            // From here on, release only logs until instance is set again.
            instance = null;
            return;
        }
        Log.d(str, "GoogleNativeSTTRecognizer instance has been deleted");
    }
}
