/*
 * Has three bodies, chosen by kind. For 0 it parses a JSON integer into the fragment's speech
 * input index. For 1 it forwards a List to the fragment's list handler. For any other value it
 * passes a String and the stored Function0 to the attachment result handler.
 */
package com.nearme.note.activity.richedit.webview;

import com.google.gson.Gson;
import com.oplus.note.logger.AppLogger;
import com.oplus.note.logger.NoteLogger;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WVSpeechResultFunction1 implements Function1 {
    public final int kind;
    public final Object wrapper;

    public WVSpeechResultFunction1(Object wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0: {
                WVNoteViewEditFragment fragment = (WVNoteViewEditFragment) wrapper;
                String json = (String) obj;
                // Only the first reported index is kept.
                if (fragment.getSpeechInputIndex() == -1) {
                    // For example, json "5" sets the index to 5. JSON null makes fromJson return
                    // null, and the unboxing then throws, while text Gson cannot read as an int
                    // throws a JsonSyntaxException.
                    fragment.setSpeechInputIndex(((Number) new Gson().fromJson(json, int.class)).intValue());
                    NoteLogger logger = AppLogger.logger;
                    // This log line is written only in the branch where the index has just been
                    // set.
                    androidx.appcompat.view.menu.a_2.c("speechInputIndex:", fragment.getSpeechInputIndex(), logger, 3,
                            "WVSpeechResultCallback");
                }
                return Unit.INSTANCE;
            }
            case 1:
                return WVNoteViewEditFragment.onListResult((WVNoteViewEditFragment) wrapper, (List) obj);
            default: {
                Function0 function = (Function0) wrapper;
                return WVAttachmentUtils.handleAttachmentResult((String) obj, function);
            }
        }
    }
}
