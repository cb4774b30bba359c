/* Stand-in for the vendor UI toolkit's slide-to-reveal row (outside code that can't be had): a LinearLayout with its listeners. */
package com.garberex.appcompat.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class COUISlideView extends LinearLayout {
    public interface OnSlideListener {
        void onSlide(View slideView, int status);
    }

    public interface OnSmoothScrollListener {
        void onSmoothScroll(View view);
    }

    private OnSlideListener onSlideListener;
    private OnSmoothScrollListener onSmoothScrollListener;

    public COUISlideView(Context context) {
        super(context);
    }

    public COUISlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
