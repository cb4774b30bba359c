/*
 * Stand-in for the vendor UI toolkit's panel resize helper base (outside code that can't be had): what
 * a helper that lifts a bottom panel above the keyboard provides.
 */
package com.garberex.appcompat.dialog.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.garberex.appcompat.widget.COUIPanelContentLayout;

public abstract class COUIAbsPanelAdjustResizeHelper {
    public abstract void adjustResize(Context context, ViewGroup contentVg, WindowInsets insets);

    public abstract void resetInnerStatus();

    public abstract int getPaddingBottomOffset();

    public abstract int getMarginBottomValue();

    public abstract void setIgnoreHideKeyboardAnim(boolean ignoreHideKeyboardAnim);

    public abstract boolean releaseData();

    public abstract float getTranslateOffset();

    public abstract void setWindowType(int windowType);

    public abstract int getWindowType();

    public abstract void recoveryScrollingParentViewPaddingBottom(COUIPanelContentLayout scrollingParentView);
}
