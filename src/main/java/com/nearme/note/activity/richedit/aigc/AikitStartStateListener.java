/*
 * Reacts to the AI kit start state by logging the helper's resultFinish flag. It then either
 * finishes the result on the callback at once with an empty string, or records in isAikitStartEnd
 * that the start phase has ended.
 */
package com.nearme.note.activity.richedit.aigc;

import app.common.log.LogUtil;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AikitStartStateListener implements Function1 {
    public final NoteViewEditAigcTextHelper helper;
    public final NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback;

    public AikitStartStateListener(NoteViewEditAigcTextHelper helper, NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        Logger2 logger2 = LoggerTags.appDefault;
        NoteViewEditAigcTextHelper noteViewEditAigcTextHelper = this.helper;
        LogUtil.logBoolean("updateOnStartState onStart resultFinish = ", noteViewEditAigcTextHelper.resultFinish, logger2, 3, "NoteViewEditAigcTextHelper_AIKiT");
        // Two shared helper flags coordinate this. When resultFinish is already set, finishing
        // happens now; otherwise isAikitStartEnd is set to true for other code to read.
        if (noteViewEditAigcTextHelper.resultFinish) {
            this.callback.handleResultFinish("", true);
        } else {
            noteViewEditAigcTextHelper.isAikitStartEnd = true;
        }
        return Unit.INSTANCE;
    }
}
