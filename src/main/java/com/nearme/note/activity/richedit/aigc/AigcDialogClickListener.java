/*
 * Forwards each dialog button click, with the dialog and the button index, unchanged to a static
 * handler on NoteViewEditAigcTextHelper.
 */
package com.nearme.note.activity.richedit.aigc;

import android.content.DialogInterface;

public final class AigcDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoteViewEditAigcTextHelper.onDialogClick(dialogInterface, i);
    }
}
