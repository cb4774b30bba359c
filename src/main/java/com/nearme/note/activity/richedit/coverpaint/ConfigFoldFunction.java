/*
 * Produces a fold-state log value from a stored flag. Kind 0 hands the flag and the coverpaint
 * fragment to buildFoldLog. Any other kind builds the text from the flag and the editor activity's
 * unfolded field.
 */
package com.nearme.note.activity.richedit.coverpaint;

import com.oplus.screenshot.editor.activity.EditorActivity;

import kotlin.jvm.functions.Function0;

public final class ConfigFoldFunction implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * Arguments come in the order (kind, target, flag); the flag is captured once, so every invoke
     * reports the same value.
     */
    public ConfigFoldFunction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragmentCoverPaint.buildFoldLog((WVNoteViewEditFragmentCoverPaint) target, flag);
            default:
                // The parts are passed in order: label, flag, second label, then the activity's
                // unfolded field.
                return android.support.v4.media.c.c("onConfigurationChanged:fold:", flag, " initFold:",
                        ((EditorActivity) target).unfolded);
        }
    }
}
