/* Stand-in for the vendor UI toolkit's panel content layout (outside code that can't be had): a thin subclass of LinearLayout. */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUIPanelContentLayout extends LinearLayout {
    public COUIPanelContentLayout(Context context) {
        super(context);
    }

    public COUIPanelContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
