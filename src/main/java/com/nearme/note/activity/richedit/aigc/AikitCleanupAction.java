/*
 * Tears down an AI kit rewrite when invoked. It marks the kit panel as no longer alive, has the
 * fragment delete the rewrite, updates the callback's request state, clears its current text and
 * turns off the form snack bar. These steps run in that order on every call, and the method
 * returns Unit.
 */
package com.nearme.note.activity.richedit.aigc;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.manager.KitPanelStateManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AikitCleanupAction implements Function0 {
    public final NoteViewEditAigcTextHelper helper;
    public final NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback;

    public AikitCleanupAction(NoteViewEditAigcTextHelper helper, NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // This is shared state, so any code reading isKitPanelAlive sees false from this point on.
        KitPanelStateManager.INSTANCE.isKitPanelAlive().setValue(Boolean.FALSE);
        NoteViewEditAigcTextHelper noteViewEditAigcTextHelper = this.helper;
        WVNoteViewEditFragment wVNoteViewEditFragment = noteViewEditAigcTextHelper.fragment;
        wVNoteViewEditFragment.handleAigcRewriteDelete();
        NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl aIKitRequestCallbackImpl = this.callback;
        // The request state is updated before the text is cleared and the snack bar is switched
        // off.
        NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl.updateRequestState(aIKitRequestCallbackImpl, true);
        // Resets the callback's current text to empty so nothing from this request remains in that
        // field.
        aIKitRequestCallbackImpl.currentText = "";
        noteViewEditAigcTextHelper.setFormSnackBar(false);
        return Unit.INSTANCE;
    }
}
