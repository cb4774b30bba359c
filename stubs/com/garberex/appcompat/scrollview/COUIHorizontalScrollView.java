/* Stand-in for the vendor UI toolkit's horizontal scroll view (outside code that can't be had): a thin subclass of HorizontalScrollView. */
package com.garberex.appcompat.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.HorizontalScrollView;

public class COUIHorizontalScrollView extends HorizontalScrollView {
    public COUIHorizontalScrollView(Context context) {
        super(context);
    }

    public COUIHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
