/*
 * Dialog click listener with two uses. With id 0 it forwards the clicked item index and the dialog
 * to DialogFactory.onDialogItemClick. With any other id it treats the target as a BackPressAction
 * and closes that action's activity.
 */
package com.nearme.note;

import android.app.Activity;
import android.content.DialogInterface;

import com.oplus.screenshot.debug.DebugLogger;
import com.oplus.screenshot.editor.menu.action.BackPressAction;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int id;
    public final Object target;

    public DialogClickHandler(Object obj, int i2) {
        this.id = i2;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        int i_1 = this.id;
        if (i_1 == 0) {
            DialogFactory.onDialogItemClick(i2, dialogInterface, (DialogFactory) this.target);
            return;
        }
        BackPressAction action = (BackPressAction) this.target;
        DebugLogger.log("BackPressAction", "deleteInner");
        // A null activity leaves nothing to close, so only the log line runs. Otherwise passing 0
        // and 0 after finish removes the exit transition animation.
        Activity activity = action.activity;
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
