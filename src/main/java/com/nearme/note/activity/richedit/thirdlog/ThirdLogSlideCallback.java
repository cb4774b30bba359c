/*
 * Two-argument callback chosen by kind: 0 forwards a ThirdLogContentTextView and an Integer to
 * ThirdLogDetailFragment.handleContentTextView, 1 feeds a Float progress to a ToolbarAnimator's
 * onEndProgress, and any other kind handles a SlideToolbarContent mode change from
 * previousModeType (second) to modeType (first). The mode-change path notifies the optional state
 * listener, sets the toolbar UI mode, resets the toolbar on some transitions, then calls
 * BaseToolbarContent.notifyModeTypeChanged.
 */
package com.nearme.note.activity.richedit.thirdlog;

import com.nearme.note.view.ThirdLogContentTextView;
import com.oplus.note.logger.LoggerTags;
import com.oplus.richtext.editor.view.ToolbarStateListener;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;
import com.oplus.richtext.editor.view.toolbar.content.BaseToolbarContent;
import com.oplus.richtext.editor.view.toolbar.content.SlideToolbarContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThirdLogSlideCallback implements Function2 {
    public final int kind;
    public final Object operand;

    public ThirdLogSlideCallback(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int i = this.kind;
        Object target = this.operand;
        switch (i) {
            case 0:
                return ThirdLogDetailFragment.handleContentTextView((ThirdLogDetailFragment) target, (ThirdLogContentTextView) first, (Integer) second);
            case 1: {
                BaseToolbarAnimation animation = (ToolbarAnimator) target;
                ((Integer) first).intValue();
                animation.onEndProgress((Float) second, false, false);
                return Unit.INSTANCE;
            }
            default: {
                SlideToolbarContent content = (SlideToolbarContent) target;
                int modeType = ((Integer) first).intValue();
                int previousModeType = ((Integer) second).intValue();
                LoggerTags.appDefault.log(3, "SlideToolbar", androidx.room.k.b("toolbar callback modeType (", modeType, ", ", previousModeType, ")"));
                ToolbarStateListener listener = content.stateListener;
                // The listener is optional; it receives the previous mode first and the new mode
                // second, the reverse of this callback's own argument order.
                if (listener != null) {
                    listener.onStateChange(previousModeType, modeType);
                }
                // Leaving mode 4 for mode 3 calls updateState(true) before the UI mode is set,
                // while leaving 4 for any other mode resets after it. For example, 4 to 3 updates
                // state, and 4 to 2 resets.
                if (previousModeType == 4 && modeType == 3) {
                    content.updateState(true);
                }
                content.getToolbar().setToolbarUiModeType(modeType);
                if (previousModeType == 4 && modeType != 3) {
                    content.resetToolbar();
                }
                // Entering mode 1 resets whatever the previous mode was, and 1 to 5 resets too, so
                // 4 to 1 calls resetToolbar twice.
                if (modeType == 1) {
                    content.resetToolbar();
                }
                if (previousModeType == 1 && modeType == 5) {
                    content.resetToolbar();
                }
                BaseToolbarContent.notifyModeTypeChanged(content, modeType, previousModeType);
                return Unit.INSTANCE;
            }
        }
    }
}
