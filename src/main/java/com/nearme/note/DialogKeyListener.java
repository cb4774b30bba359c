/*
 * Dialog key listener: id 0 forwards every key to DialogFactory.onDialogKey with the target as a
 * DialogFactory. Any other id treats the target as an ExportPrivacyPolicyHelper and reacts only to
 * the back key being released.
 */
package com.nearme.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garberex.appcompat.statement.COUIUserStatementDialog;
import com.oplus.note.exportprivacypolicy.utils.ExportPrivacyPolicyHelper;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int id;
    public final Object target;

    public DialogKeyListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (this.id == 0) {
            return DialogFactory.onDialogKey((DialogFactory) this.target, dialogInterface, keyCode, keyEvent);
        }
        // The target must be an ExportPrivacyPolicyHelper for any id other than 0, or the cast
        // throws.
        ExportPrivacyPolicyHelper helper = (ExportPrivacyPolicyHelper) this.target;
        // On back key release, close the current dialog and show the statement dialog again
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            helper.dismissCurrentDialog();
            COUIUserStatementDialog statementDialog = helper.statementDialog;
            if (statementDialog != null) {
                statementDialog.show();
            }
            // Returning true marks the back release as handled. Other keys, and the back key's
            // down event, return false and reach the dialog's own key handling.
            return true;
        }
        return false;
    }
}
