/*
 * Runnable that defers one of two editor actions: action 0 checks the editor's guide tip, and any
 * other value refreshes the editor's recycler view margin.
 */
package com.nearme.note.guide;

import com.oplus.richtext.editor.RichEditor;

public final class RichEditorRunnable implements Runnable {
    public final int action;
    public final RichEditor editor;

    public RichEditorRunnable(RichEditor richEditor, int action) {
        this.action = action;
        this.editor = richEditor;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GuideTipManager.checkEditorGuideTip(this.editor);
                return;
            default:
                RichEditor.refreshRecycleViewMargin(this.editor);
                return;
        }
    }
}
