package com.nearme.note.activity.richedit.aigc;

import android.view.View;

// Click listener forwarding to the AIGC text helper with a captured flag.
public final class AigcClickListener implements View.OnClickListener {
    /**
     * The flag is captured when the listener is created and passed unchanged on every click,
     * together with the clicked view.
     */
    public final boolean flag;
    public final NoteViewEditAigcTextHelper helper;

    public AigcClickListener(NoteViewEditAigcTextHelper noteViewEditAigcTextHelper, boolean flag) {
        this.helper = noteViewEditAigcTextHelper;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        NoteViewEditAigcTextHelper.onAigcClick(this.helper, this.flag, view);
    }
}
