package com.nearme.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garberex.appcompat.statement.COUIUserStatementDialog;
import com.oplus.note.exportprivacypolicy.utils.ExportPrivacyPolicyHelper;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int id;
    public final Object target;

    public DialogKeyListener(Object obj, int i2) {
        this.id = i2;
        this.target = obj;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
        // id 0 lets DialogFactory handle the key; any other id targets the export privacy policy
        // helper.
        if (this.id == 0) {
            return DialogFactory.onDialogKey((DialogFactory) this.target, dialogInterface, i2, keyEvent);
        }
        ExportPrivacyPolicyHelper helper = (ExportPrivacyPolicyHelper) this.target;
        // On back key release, close the current dialog and show the statement dialog again
        if (i2 == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            helper.dismissCurrentDialog();
            COUIUserStatementDialog statementDialog = helper.statementDialog;
            if (statementDialog != null) {
                statementDialog.show();
            }
            // Consuming the back-key release keeps the default handling from also closing the
            // dialog.
            return true;
        }
        return false;
    }
}
