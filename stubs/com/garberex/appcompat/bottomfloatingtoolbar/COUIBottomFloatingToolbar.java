/* Stand-in for the vendor UI toolkit's floating bottom toolbar (outside code that can't be had): a horizontal LinearLayout. */
package com.garberex.appcompat.bottomfloatingtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUIBottomFloatingToolbar extends LinearLayout {
    public COUIBottomFloatingToolbar(Context context) {
        super(context);
    }

    public COUIBottomFloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
