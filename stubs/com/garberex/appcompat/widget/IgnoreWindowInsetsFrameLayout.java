/* Stand-in for the vendor UI toolkit's frame layout that takes no window insets (outside code that can't be had). */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class IgnoreWindowInsetsFrameLayout extends FrameLayout {
    public IgnoreWindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public IgnoreWindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreWindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return insets;
    }
}
