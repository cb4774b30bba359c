/*
 * Dialog button listener: id 0 forwards the dialog and the clicked button to
 * DialogFactory.onDialogButtonClick, and any other id just dismisses the dialog.
 */
package com.nearme.note;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int id;

    public ButtonClickListener(int i2) {
        this.id = i2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        int i_1 = this.id;
        if (i_1 != 0) {
            dialogInterface.dismiss();
        } else {
            DialogFactory.onDialogButtonClick(dialogInterface, i2);
        }
    }
}
