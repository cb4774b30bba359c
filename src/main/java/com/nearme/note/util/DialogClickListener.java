/*
 * Stateless dialog click listener that forwards the dialog and the clicked button index to
 * MbaUtils' error-detection status check handler.
 */
package com.nearme.note.util;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MbaUtils.sendMbaErrorDetectionStatusCheckRequest$lambda$4(dialogInterface, which);
    }
}
