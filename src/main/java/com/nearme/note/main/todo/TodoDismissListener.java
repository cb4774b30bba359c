package com.nearme.note.main.todo;

import android.widget.PopupWindow;

import com.nearme.note.speech.SpeechRecorderFragment;
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel;

public final class TodoDismissListener implements PopupWindow.OnDismissListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public TodoDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                TodoFragment.onPopupDismiss((TodoFragment) target);
                return;
            case 1:
                SpeechRecorderFragment.onPopupDismiss((SpeechRecorderFragment) target);
                return;
            // Codes other than 0 and 1 land here and require a RichTextToolPanel target; nulling
            // the field leaves the panel holding no reference to the dismissed popup.
            default:
                ((RichTextToolPanel) target).colorPopupListWindow = null;
                return;
        }
    }
}
