/*
 * Has two branches, chosen by kind. For 0 it forwards two MotionEvents and a Boolean to the
 * fragment's touch handler and returns that handler's result. For any other value it treats the
 * stored object as a ToolbarAnimator and animates it to the Integer state.
 */
package com.nearme.note.activity.richedit.webview;

import android.view.MotionEvent;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class WVFragmentTouchFunction3 implements Function3 {
    public final int kind;
    public final Object wrapper;

    public WVFragmentTouchFunction3(Object wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onTouchEventPair((WVNoteViewEditFragment) wrapper, (MotionEvent) obj, (MotionEvent) obj2,
                        (Boolean) obj3);
            default: {
                ToolbarAnimator animator = (ToolbarAnimator) wrapper;
                int intValue = (Integer) obj;
                ((Float) obj2).floatValue();
                ((Boolean) obj3).booleanValue();
                ToolbarAnimator.animateToState(animator, intValue, 0.0F, 6);
                return Unit.INSTANCE;
            }
        }
    }
}
