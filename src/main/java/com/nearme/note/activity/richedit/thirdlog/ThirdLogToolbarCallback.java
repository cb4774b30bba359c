/*
 * Two-argument callback chosen by kind: 0 forwards a View and a WindowInsetsCompat to
 * ThirdLogDetailFragment.applyWindowInsets, 1 passes a Float progress to a ToolbarAnimator's
 * onProgress, and any other kind passes it to a TableToolbarFloatAnimation's onFloatProgress.
 * Kinds other than 0 return Unit.
 */
package com.nearme.note.activity.richedit.thirdlog;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThirdLogToolbarCallback implements Function2 {
    public final int kind;
    public final Object operand;

    public ThirdLogToolbarCallback(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int i = this.kind;
        Object target = this.operand;
        switch (i) {
            case 0:
                return ThirdLogDetailFragment.applyWindowInsets((ThirdLogDetailFragment) target, (View) first, (WindowInsetsCompat) second);
            case 1: {
                BaseToolbarAnimation animation = (ToolbarAnimator) target;
                ((Integer) first).intValue();
                // Kind 1 passes false for both flags, while the float animation below passes false
                // then true; besides the method called, the flags are the only difference.
                // ThirdLogSlideCallback's kind 1 uses onEndProgress instead.
                animation.onProgress((Float) second, false, false);
                return Unit.INSTANCE;
            }
            default: {
                BaseToolbarAnimation animation = (TableToolbarFloatAnimation) target;
                ((Integer) first).intValue();
                animation.onFloatProgress((Float) second, false, true);
                return Unit.INSTANCE;
            }
        }
    }
}
